/*
 * Shows the profile of a person passed in as an Order extra named data, and offers two actions on
 * it. onCreate inflates the layout via the base activity, hides the inherited save button and
 * binds views in setview. It then fills in the name, sex, age and description, and loads the
 * avatar with BitmapUtils. The phone icon opens the dialer with the Order's tel number. The pay
 * label starts Customer_info_paymoney with the Order's uid as the fid extra.
 */
package com.dd.jobhunter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.jobhunter.R;
import com.dd.jobhunter.bean.Order;
import com.lidroid.xutils.BitmapUtils;

public class Customer_info extends Act_baseActivity {

	ImageView iv_avatar, iv_phone;
	TextView tv_name;
	TextView tv_sex,paymoney;
	TextView tv_age;
	TextView tv_desc;
	ListView listview;
	EditText edittext;
	Button send;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.customer_infomation);
		setTopTitle("系统消息");
		baocun.setVisibility(View.GONE);
		// Views must be bound before the Order is copied into them, so setview runs first.
		setview();
		if (getIntent() != null) {

			data = (Order) getIntent().getExtras().get("data");

			if (data != null) {
				BitmapUtils util = new BitmapUtils(this);
				util.display(iv_avatar, data.getFace());
				// Kept in a field because the pay click listener reads it later; when no Order
				// arrives it stays null and is passed on as null.
				uid = data.getUid();
				tv_name.setText(data.getName());
				tv_sex.setText(data.getSex());
				tv_age.setText(data.getAge());
				tv_desc.setText(data.getDesc());
			}
		}

	}

	Order data;

	private void setview() {
		iv_avatar = (ImageView) findViewById(R.id.job_infor0);
		iv_phone = (ImageView) findViewById(R.id.imageView1);
		tv_name = (TextView) findViewById(R.id.job_infor4);
		tv_sex = (TextView) findViewById(R.id.job_infor5);
		tv_age = (TextView) findViewById(R.id.job_infor6);
		tv_desc = (TextView) findViewById(R.id.job_infor1);
		listview = (ListView) findViewById(R.id.listView1);
		edittext = (EditText) findViewById(R.id.editText1);
		send = (Button) findViewById(R.id.button1);
		paymoney = (TextView) findViewById(R.id.customer_pay);
		paymoney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Customer_info.this,Customer_info_paymoney.class).putExtra("fid", uid));
			}
		});
		
		iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + data.getTel()));
				startActivity(intent);
			}
		});
	}
}
