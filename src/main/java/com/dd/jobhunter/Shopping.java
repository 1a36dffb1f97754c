/*
 * Shows the signed-in user's points-shop page in a WebView inside the shared top-bar frame, with
 * the save button hidden.
 */
package com.dd.jobhunter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.activity.Act_baseActivity;

/**
 * 积分商城：显示服务器上该用户的积分商城页面
 */
public class Shopping extends Act_baseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_shopping);
		setTopTitle("积分商城");
		baocun.setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.webView);
		// DApplication.userId is read once here and appended as the uid query value, so it must be
		// set before this screen opens.
		webView.loadUrl("http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=shop&a=index&uid="
				+ DApplication.userId);
	}
}
