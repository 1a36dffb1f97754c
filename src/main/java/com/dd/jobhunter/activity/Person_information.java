/*
 * Profile screen that fetches the user's avatar, name, sex, age and description from the server
 * and fills its views. Tapping the description opens Change_tip. The fetch runs in onResume rather
 * than onCreate, so coming back from Change_tip loads the profile again and shows the edited text.
 * Replies whose rcode is not 0, and failed requests, leave the views as they were.
 */
package com.dd.jobhunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：头像、姓名、性别、年龄和个人说明，点说明去修改
 */
public class Person_information extends Act_baseActivity {

	ImageView iv_avatar;
	TextView tv_name, tv_sex, tv_age, tv_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.person_information);
		setTopTitle("个人信息");
		baocun.setVisibility(View.GONE);
		// The views are looked up here, before the first onResume request, so the reply callback
		// always has them to fill.
		setview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUserInfo();
	}

	private void setview() {
		iv_avatar = (ImageView) findViewById(R.id.img_zj_menu_touxiang);
		tv_name = (TextView) findViewById(R.id.xingming);
		tv_sex = (TextView) findViewById(R.id.sex);
		tv_age = (TextView) findViewById(R.id.age);
		tv_tip = (TextView) findViewById(R.id.change_tip);
		tv_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Person_information.this, Change_tip.class));
			}
		});
	}

	private void getUserInfo() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=info", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(responseInfo.result);
							if (jobj.optInt("rcode") == 0) {
								// getJSONObject throws when data is missing; the catch then leaves
								// every view unchanged.
								JSONObject data = jobj.getJSONObject("data");
								// A new BitmapUtils loads the face address into the avatar view on
								// each reply.
								new BitmapUtils(Person_information.this).display(iv_avatar, data.optString("face"));
								tv_name.setText(data.optString("username"));
								String sex = data.optString("sex");
								// Sex codes: "1" shows male, "2" shows female, and anything else,
								// including an empty string, shows unknown.
								tv_sex.setText("1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "不详");
								tv_age.setText(data.optString("age"));
								tv_tip.setText(data.optString("desc"));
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
