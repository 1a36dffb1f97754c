/*
 * Lets the signed-in user edit a free-text description and save it to the server. onCreate builds
 * the screen through the base activity, and setView wires the inherited save button (baocun). A
 * click first checks that the field is not empty, then savetip POSTs the user id and the text
 * asynchronously. The callback closes the screen when the JSON reply carries rcode 0; otherwise it
 * shows a failure toast and the activity stays open for another try.
 */
package com.dd.jobhunter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class Change_tip extends Act_baseActivity {

	/**
	 * Input field for the description; assigned in setView, and read both by the click check and
	 * by savetip when building the request.
	 */
	EditText tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.change_tip);
		setTopTitle("个人说明");
		setView();

	}

	private void setView() {
		tip = (EditText) findViewById(R.id.changtip);
		baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty string is rejected; text made only of spaces passes and is sent.
				if (TextUtils.isEmpty(tip.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入修改的昵称", 0)
							.show();
					return;
				}
				savetip();
			}
		});
	}

	private void savetip() {
		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		params.addBodyParameter("desc", tip.getText().toString());

		utils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.1:3080/td_zhaogongzuo/?m=appface&c=user&a=upinfo", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(
									responseInfo.result);
							System.out.println("-------result--------"
									+ jobj.toString());
							// optInt returns 0 when rcode is missing, so a reply without that key
							// also counts as success.
							if (jobj.optInt("rcode") == 0) {

								Toast.makeText(getApplicationContext(), "更改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), "更改失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "更改失败", Toast.LENGTH_SHORT).show();
					}
				});

	}
}
