package com.dd.jobhunter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 钱包提现
 */
public class User_wallet_tixian extends Act_baseActivity {

	private EditText amount;
	private Button tixian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.user_wallet_tixian);
		setTopTitle("提现");
		baocun.setVisibility(View.GONE);
		amount = (EditText) findViewById(R.id.pay_amouto);
		tixian = (Button) findViewById(R.id.user_wallet_tixian);
		tixian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				withdraw(amount.getText().toString());
			}
		});
	}

	private void withdraw(String jiner) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		params.addBodyParameter("amount", jiner);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=withdraw", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(responseInfo.result);
							if (jobj.optInt("rcode") == 0) {
								Toast.makeText(getApplicationContext(), "提现成功", 0).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), "提现失败", 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}
}
