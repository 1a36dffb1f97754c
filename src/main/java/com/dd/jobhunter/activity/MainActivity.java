/*
 * Hosts the main screen. It has a sliding side menu with profile shortcuts, two tabs backed by a
 * ViewPager holding a job fragment and a talents fragment, and a popup for choosing what to
 * publish. onCreate binds the views and wires the pager in setview, which also starts a version
 * check. It then loads the avatar, fetches the user's profile into the menu header and requests
 * one location fix, stored in static latitude and longitude fields on MyApplication. Tab labels
 * and pager swipes both write currentPosition, which keeps the two in step.
 */
package com.dd.jobhunter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.R;
import com.dd.jobhunter.adapter.MianFragmentAdapter;
import com.dd.jobhunter.fragment.Job_two_frg;
import com.dd.jobhunter.fragment.Talents_one_frg;
import com.dd.jobhunter.view.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener,LocationSource,AMapLocationListener{

	SlidingMenu slidingmenu;
	TextView ren,work,change;

	ImageView iv_avatar;
	TextView tv_nickname,tv_phone;	
	RelativeLayout touxiang,wallet,messages,pub_recorde;
	Job_two_frg one;
	Talents_one_frg two;
	Button phone;
	TextView fabu;
	ViewPager viewpager;
	MianFragmentAdapter adapter;
	ArrayList<Fragment> list;

	
	
	private int currentPosition;//当前fragment的index

	String username,photo,userphone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Permitting everything lifts StrictMode's checks on main-thread network and disk access;
		// Gingerbread and older skip this.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }			
		// setview must run first, because getTopImg and getUserInfo write into views it binds.
		setview();
		getTopImg();
		getUserInfo(DApplication.userId);
		initGaode();		
	}

	
    public AMapLocationListener mLocationListener = null;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
	
	/**
	 * Requests a single location fix (setOnceLocation) with address info, active Wi-Fi scanning
	 * and mock locations allowed. A successful fix overwrites MyApplication.lat and lon. A failure
	 * is only logged with its error code and leaves those fields as they were. The client is
	 * released in onDestroy.
	 */
	private void initGaode(){
		mLocationListener = new AMapLocationListener() {						
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
	    			if (amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
	        		     Log.i("init",amapLocation.getLatitude() +","+ amapLocation.getLongitude());
	        		     MyApplication.lat = amapLocation.getLatitude();
	        		     MyApplication.lon = amapLocation.getLongitude();
	        		     
	        		} else {
	        		     //定位失败
	        			Log.e("AmapError", "location Error, ErrCode:"
	        			         + amapLocation.getErrorCode() + ", errInfo:"
	        			         + amapLocation.getErrorInfo());
	        		}
    			}
			}
		};
		//初始化定位
		mlocationClient = new AMapLocationClient(getApplicationContext());
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		//设置是否只定位一次
		mLocationOption.setOnceLocation(true);
		//设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		//设置是否允许模拟位置
		mLocationOption.setMockEnable(true);
		//给定位客户端对象设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		//设置定位回调监听
		mlocationClient.setLocationListener(mLocationListener );
		//启动定位
		mlocationClient.startLocation();	
	}

	
	/**
	 * The activity's own listener and LocationSource methods are empty; location results reach the
	 * anonymous mLocationListener instead.
	 */
	@Override
	public void onLocationChanged(AMapLocation arg0) {
			
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
		
	}

	@Override
	public void deactivate() {

	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		// Refetches the profile each time the screen returns to the foreground; on first launch
		// this follows onCreate, so the profile is requested twice.
		getUserInfo(DApplication.userId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and frees the location client built in initGaode.
		mlocationClient.onDestroy();
	}
	
	/*发单弹窗*/
	private void newPopuWindow(View v){
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popuwindow_layout, null);
		/*弹出窗体可点击*/
		final PopupWindow pop = new PopupWindow(layout, 700, 700, true);
			
		// The first child opens Fabu with gongzuo "3" and the second with "2"; each dismisses the
		// popup after starting the activity.
		layout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(MainActivity.this, Fabu.class);				
				intent.putExtra("gongzuo", "3");
				startActivity(intent);
				pop.dismiss();
			}
		});
		layout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(MainActivity.this, Fabu.class);
				intent.putExtra("gongzuo", "2");
				startActivity(intent);
				pop.dismiss();
			}
		});
		pop.setFocusable(true);
		// A background drawable is set so that touches outside the popup and the back key dismiss
		// it on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(v, Gravity.CENTER, 0,0);
	}

	@Override
	public void onClick(View v) {
		// Only the two tab labels change currentPosition, to 0 or 1; the other ids open the menu,
		// the popup or other screens.
		switch (v.getId()) {
		case R.id.imageView1:
			slidingmenu.toggle();
			break;
		case R.id.tv_zzzz:
			currentPosition = 0;			
			break;
		case R.id.tv_rrrr:
			currentPosition = 1;
			
			break;
		case R.id.iv_rightmenu:
			newPopuWindow(fabu);
			break;
		case R.id.rl_touxiang:
			Intent intent1 = new Intent(this,Person_information.class);	
			startActivity(intent1);
			break;
		case R.id.rl_wallet:
			Intent intent2 = new Intent(this,Person_wallet.class);	
			startActivity(intent2);
			break;
		case R.id.rl_message:
			Intent intent3 = new Intent(this,Person_messages.class);	
			startActivity(intent3);
			break;
		case R.id.rl_recorde:
			Intent intent4 = new Intent(this,Person_pubrecorde.class);	
			startActivity(intent4);
			break;
		case R.id.phone:
			// Opens the dialer with the service number; this case falls through to default, which
			// only breaks.
			Uri uri = Uri.parse("tel:4000000000");    
			Intent it = new Intent(Intent.ACTION_DIAL, uri);    
			startActivity(it);    
		default:
			break;
		}
		// Runs after every click, not just tab clicks, jumping to currentPosition without
		// animation; for any other click it re-selects the page already shown.
		viewpager.setCurrentItem(currentPosition, false);
	}
	
	/**
	 * Fetches the server's android_version and offers an update when it is above 10. For example,
	 * "11" shows the dialog and "10" does nothing. A non-numeric value throws
	 * NumberFormatException and a missing rcode throws JSONException; both are caught and printed.
	 * Failures of the request are ignored.
	 */
	public void checkNewVersion() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		utils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=appversion&a=check", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					String rcode = obj.getString("rcode");
					JSONObject data = obj.optJSONObject("data");
					if("0".equals(rcode)&& data!=null){
						String vs = data.optString("android_version");
						if(Integer.parseInt(vs) >10){
							alertDialog(data.optString("android_url"));
						}
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * Hands the update URL to whatever app handles ACTION_VIEW for it, rather than downloading
	 * inside this app.
	 */
	private void gotoDownload(String url){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}
	
	/**
	 * Asks whether to update; confirming opens the URL, and the negative button only dismisses the
	 * dialog.
	 */
	private void alertDialog(final String url){
		new AlertDialog.Builder(this)
		.setMessage("是否进行更新")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoDownload(url);
				
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/**
	 * Binds the menu header, tab labels and menu rows, and sends their clicks to onClick. It fills
	 * the pager with two fragments: index 0 is Job_two_frg and index 1 is Talents_one_frg,
	 * matching the currentPosition values onClick sets.
	 */
	private void setview(){		
		//左侧菜单绑定布局:		
		ren=(TextView) findViewById(R.id.tv_zzzz);
		work=(TextView) findViewById(R.id.tv_rrrr);
		// The view with id imageView1 is used here as a TextView and toggles the sliding menu.
		change=(TextView) findViewById(R.id.imageView1);
		fabu=(TextView) findViewById(R.id.iv_rightmenu);
		touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);
		wallet = (RelativeLayout) findViewById(R.id.rl_wallet);
		messages = (RelativeLayout) findViewById(R.id.rl_message);
		pub_recorde = (RelativeLayout) findViewById(R.id.rl_recorde);
		phone = (Button) findViewById(R.id.phone);
		
		iv_avatar = (ImageView) findViewById(R.id.iv_touxiang);
		tv_nickname = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phones);

		
		ren.setOnClickListener(this);
		work.setOnClickListener(this);
		change.setOnClickListener(this);
		fabu.setOnClickListener(this);
		touxiang.setOnClickListener(this);
		wallet.setOnClickListener(this);		
		messages.setOnClickListener(this);
		pub_recorde.setOnClickListener(this);
		phone.setOnClickListener(this);
		
		slidingmenu = (SlidingMenu)findViewById(R.id.id_menu);
		list = new ArrayList<Fragment>();
		one = new Job_two_frg();
		two = new Talents_one_frg();
		
		list.add(one);
		list.add(two);
		viewpager = (ViewPager) findViewById(R.id.vp_all);
		adapter = new MianFragmentAdapter(getSupportFragmentManager(), list);
		
		
		// Registered before setAdapter. A swipe sets currentPosition and restyles the tabs: the
		// selected one gets an orange fill with white text, the other an outline with orange text.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentPosition = arg0;
				if (arg0 == 0) {
					ren.setBackgroundResource(R.color.orange_word);
					ren.setTextColor(getResources().getColor(R.color.white_word));
					work.setBackgroundResource(R.drawable.button_main_stroke);
					work.setTextColor(getResources().getColor(R.color.orange_word));				
				}else if(arg0 == 1){	
					work.setBackgroundResource(R.color.orange_word);
					work.setTextColor(getResources().getColor(R.color.white_word));
					ren.setBackgroundResource(R.drawable.button_main_stroke);
					ren.setTextColor(getResources().getColor(R.color.orange_word));					
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewpager.setAdapter(adapter);	
		
		// The version check is started from view setup, so it runs once per onCreate.
		checkNewVersion();
		
	}
	
	/**
	 * Clears all BitmapUtils caches before loading, so the avatar for the current user id is
	 * downloaded again instead of served from a cache.
	 */
	public void getTopImg(){
		BitmapUtils   util=new BitmapUtils(getApplicationContext());
		
		util.clearCache();
		util.clearDiskCache();
		util.clearMemoryCache();
		
		util.display(iv_avatar,
	             "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=face&uid="+ DApplication.userId);	
		System.out.println("------------pic------------>http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=face&uid="+ DApplication.userId);	
	}

	/**
	 * POSTs the user id; when rcode is "0", shows the returned tel and username in the menu
	 * header, and optString gives an empty string for missing fields. A missing rcode or data
	 * object throws JSONException, which is only printed, and request failures are ignored.
	 */
	private  void getUserInfo(String uid)
	{
			
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid);
			utils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=user&a=info", params, new RequestCallBack<String>() {
				public void onSuccess(ResponseInfo<String> objectResponseInfo) {					
					JSONObject jsonObject=null;
					try {
						jsonObject=new JSONObject(objectResponseInfo.result);
						String rcode=jsonObject.getString("rcode");
						JSONObject jsonObject1;
						if ("0".equals(rcode))
						{
							jsonObject1=jsonObject.getJSONObject("data");
							username=jsonObject1.optString("username");
							photo=jsonObject1.optString("face");
							userphone=jsonObject1.optString("tel");
							tv_phone.setText(userphone);
							tv_nickname.setText(username);
						}
					} catch (JSONException e) {						
						e.printStackTrace();
					}					
					
				}					
				@Override
				public void onFailure(HttpException error, String msg) {				
					
				}
			});
}
}
