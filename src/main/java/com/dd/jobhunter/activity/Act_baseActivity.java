/*
 * Base screen that builds a shared top bar (back, title, save) above a content area. Subclasses
 * call super.onCreate first and only then addContentView and setTopTitle, because both use the
 * views looked up here. The back button just finishes the activity.
 */
package com.dd.jobhunter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.jobhunter.R;

/**
 * 带顶栏的页面基类：返回、标题、保存，页面内容放在ll_content里
 */
public class Act_baseActivity extends Activity {

	/**
	 * Protected so subclasses can hide it or attach their own click action.
	 */
	protected TextView baocun;
	TextView title;
	LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_base);
		baocun = (TextView) findViewById(R.id.head_save);
		title = (TextView) findViewById(R.id.head_center);
		content = (LinearLayout) findViewById(R.id.ll_content);
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void addContentView(int layoutId) {
		// Attaches the inflated layout to the content area, so its ids are found afterwards
		// through this activity's findViewById.
		LayoutInflater.from(this).inflate(layoutId, content, true);
	}

	public void setTopTitle(String text) {
		title.setText(text);
	}
}
