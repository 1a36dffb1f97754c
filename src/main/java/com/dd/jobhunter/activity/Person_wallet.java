/*
 * Shows the user's wallet screen. onCreate binds the views, then fires two independent POST
 * requests with the user id: one for the points total and one for the balance. Each callback
 * writes straight into its own TextView, so the two can finish in either order. The balance reply
 * also stores the phone number in DApplication.tel. The recharge and withdraw rows and the points
 * button only open other screens. setview must run first, because both callbacks and the button
 * listener use views it assigns.
 */
package com.dd.jobhunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.R;
import com.dd.jobhunter.Shopping;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Person_wallet extends Act_baseActivity {
	TextView chongzhi;
	TextView number;
	TextView points;
	TextView points_bt;
	RelativeLayout rl;
	RelativeLayout r2;
	String tjifen;
	String tel;
	int count=0;
	Handler handler;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.person_wallet);
		setTopTitle("我的钱包");
		baocun.setVisibility(View.GONE);
		setview();
		getpoints();
		getWallet();
		
		points_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Person_wallet.this,Shopping.class));
			}
		});
	}
	private void setview() {
		chongzhi=(TextView) findViewById(R.id.textView3);
		number=(TextView) findViewById(R.id.textView2);
		points=(TextView) findViewById(R.id.wallet_jifen);
		points_bt=(TextView) findViewById(R.id.wallet_bt);
		// Only messages with what == 1 are handled; such a message shows tjifen followed by a
		// points suffix.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==1) {
					points.setText(tjifen+"分");
				}
			};
		};
		webView=(WebView) findViewById(R.id.Toweb);
		rl=(RelativeLayout)findViewById(R.id.rl_chongzhi);
		r2=(RelativeLayout)findViewById(R.id.rl_tixian);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Person_wallet.this,User_wallet_chongzhi.class));
			}
		});
		r2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Person_wallet.this,User_wallet_tixian.class));
			}
		});
	}	
	private void getpoints() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);		
		utils.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=jifen",params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject jobj = new JSONObject(result.result);
					
					// Here rcode is compared as a string, so both a numeric 0 and the text "0"
					// match, but a missing rcode (an empty string) does not, unlike getWallet's
					// optInt check.
					if (jobj.optString("rcode").equals("0")) {
						JSONObject data = jobj.optJSONObject("data");
						// A missing jifen falls back to "0", and the value is shown without the
						// suffix that the handler adds.
						tjifen = data.optString("jifen","0");
					points.setText(tjifen);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("-------failr------");
			}
		});
	}
	
	private void getWallet() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		utils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=amount",params , new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject jobj = new JSONObject(result.result);
					System.out.println("-------result--------"+jobj.toString());
					// optInt treats a missing rcode as 0, so such a reply still goes on to read
					// the data object.
					if (jobj.optInt("rcode")==0) {
						
						JSONObject data = jobj.optJSONObject("data");
						String amount = data.optString("amount");
						// Stores the phone number application-wide, so other screens can read it
						// after this response arrives.
						DApplication.tel =data.optString("tel");
						// optString returns an empty string rather than null, so a missing amount
						// shows only the currency sign.
						if (amount != null) {
							number.setText("￥"+amount);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
