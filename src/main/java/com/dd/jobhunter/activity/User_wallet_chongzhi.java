/*
 * Amount-entry screen shared by recharge and withdraw. The public no-argument constructor sets it
 * up for recharge, and a subclass passes its own layout, button id, label and server action. A tap
 * posts the entered amount with the user id to the endpoint named by that action. The label is
 * used for the title and for the success or failure toast, and success closes the screen.
 */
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
 * 钱包充值；提现页面也用它，只是布局、按钮、名称和接口不同
 */
public class User_wallet_chongzhi extends Act_baseActivity {

	private EditText amount;
	private Button submit;
	/**
	 * Fixed in the constructor and first read in onCreate, so each screen type's settings are in
	 * place before the activity is created.
	 */
	private final int layout, button;
	private final String word, action;

	/**
	 * Android creates activities through their no-argument constructor, so each screen type fixes
	 * its settings in a constructor rather than through intent extras.
	 */
	public User_wallet_chongzhi() {
		this(R.layout.user_wallet_chongzhi, R.id.customer_pay2, "充值", "recharge");
	}

	User_wallet_chongzhi(int layout, int button, String word, String action) {
		this.layout = layout;
		this.button = button;
		this.word = word;
		this.action = action;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(layout);
		setTopTitle(word);
		baocun.setVisibility(View.GONE);
		// Both layouts must contain an EditText with this id, because it is looked up in the same
		// way for either screen.
		amount = (EditText) findViewById(R.id.pay_amouto);
		submit = (Button) findViewById(button);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit(amount.getText().toString());
			}
		});
	}

	private void submit(String jiner) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		params.addBodyParameter("amount", jiner);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=" + action, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(responseInfo.result);
							if (jobj.optInt("rcode") == 0) {
								// With the label "充值" the toasts read "充值成功" or "充值失败".
								Toast.makeText(getApplicationContext(), word + "成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), word + "失败", Toast.LENGTH_SHORT).show();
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
