/*
 * Sends a payment from the signed-in user to another user, whose id arrives as the fid extra.
 * onCreate binds the amount field and pay button, reads the target id, and then setview attaches
 * the click handler. A click rejects an empty amount, disables the button and calls paymoney,
 * which POSTs uid, fid and amount asynchronously. The callback finishes the activity when the JSON
 * reply has rcode 0. On any other code, or on a network failure, it re-enables the button so the
 * user can retry.
 */
package com.dd.jobhunter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_info_paymoney extends Act_baseActivity {

	private TextView pay_money;
	private Button bt_pay;
	private String second_uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.user_wallet_paymoney);
		setTopTitle("付款");
		baocun.setVisibility(View.GONE);
		// Declared as TextView but bound to an EditText; only getText is used, which both types
		// provide.
		pay_money = (EditText) findViewById(R.id.pay_amouto);
		bt_pay = (Button) findViewById(R.id.customer_pay2);
		second_uid = getIntent().getStringExtra("fid");
		System.out.println(second_uid+"lplplplplp");
		setview();

	}

	private void setview() {

		bt_pay = (Button) findViewById(R.id.customer_pay2);
		bt_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(pay_money.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabling the button before the request stops repeated taps from sending the
				// same payment twice while it is in flight.
				bt_pay.setEnabled(false);
				paymoney(pay_money.getText().toString());
			}
		});
	}

	private void paymoney(String jiner) {

		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		params.addBodyParameter("fid", second_uid);
		// The amount is sent as the typed text; apart from the emptiness check, no parsing or
		// range check is done here.
		params.addBodyParameter("amount", jiner);

		System.out.println(jiner+"yyyyyyyyyy");

		utils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.1:3080/td_zhaogongzuo/?m=appface&c=user&a=pay", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(
									responseInfo.result);
							System.out.println("-------result--------"
									+ jobj.toString());
							if (jobj.optInt("rcode") == 0) {
								System.out.println(second_uid+"tttttttttt");
								Toast.makeText(getApplicationContext(), "付款成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								// Re-enabled only on this path and in onFailure; on success the
								// activity finishes instead.
								bt_pay.setEnabled(true);
								Toast.makeText(getApplicationContext(), "付款失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						bt_pay.setEnabled(true);
						Toast.makeText(getApplicationContext(), "付款失败", Toast.LENGTH_SHORT).show();
					}
				});

	}
}
