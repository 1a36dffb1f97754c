/*
 * Posting screen that reads a title, address and body and sends them on the save button, together
 * with the user id, a category and the last device position, in one POST. The category comes from
 * the "gongzuo" intent extra: it picks the screen title and is passed to the server unchanged. A
 * reply with rcode 0 shows a success toast and closes the screen; any other rcode shows a failure
 * toast and keeps the typed text for another try.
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

/**
 * 发布：gongzuo为"3"发布人才，为"2"发布工作
 */
public class Fabu extends Act_baseActivity {

	EditText biaoti, addr, neirong;
	/**
	 * Sent as cat; "3" gives the talent title, and any other value, including a missing extra
	 * (null), gives the job title.
	 */
	String cat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.fabu);
		cat = getIntent().getStringExtra("gongzuo");
		setTopTitle("3".equals(cat) ? "发布人才" : "发布工作");
		setView();
	}

	private void setView() {
		biaoti = (EditText) findViewById(R.id.biaoti);
		addr = (EditText) findViewById(R.id.addr);
		neirong = (EditText) findViewById(R.id.neirong);
		baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the title is required; address and body may be sent empty.
				if (TextUtils.isEmpty(biaoti.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_SHORT).show();
					return;
				}
				publish();
			}
		});
	}

	private void publish() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		params.addBodyParameter("cat", cat);
		params.addBodyParameter("name", biaoti.getText().toString());
		params.addBodyParameter("addr", addr.getText().toString());
		params.addBodyParameter("desc", neirong.getText().toString());
		// Position comes from MyApplication's static fields; if nothing has set them yet, both are
		// sent as "0.0".
		params.addBodyParameter("lon", String.valueOf(MyApplication.lon));
		params.addBodyParameter("lat", String.valueOf(MyApplication.lat));
		utils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=pub", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(responseInfo.result);
							// optInt returns 0 when rcode is absent, so a reply without rcode is
							// treated as success.
							if (jobj.optInt("rcode") == 0) {
								Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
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
