/*
 * Shows one job posting passed in through the launching Intent. The user can page through its
 * pictures, dial the poster or apply for the job, and the job's address is placed on a map.
 * onCreate inflates the layout, binds the views in setview, fills them from the DidiJob extra and
 * then starts an asynchronous geocode of the address. The result arrives in onGeocodeSearched,
 * which moves the camera and a single shared marker. Applying is a POST whose callback toggles the
 * submit button, and the MapView's lifecycle is forwarded from the activity's own callbacks.
 */
package com.dd.jobhunter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.R;
import com.dd.jobhunter.adapter.ImageViewAdapter;
import com.dd.jobhunter.bean.DidiJob;
import com.dd.jobhunter.view.galleryview.GalleryActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Job_information extends Act_baseActivity implements GeocodeSearch.OnGeocodeSearchListener{

	TextView xingming,xingbie,nianlin,biaoti,diqu,neirong,shuoming,phone,tv_name;
	String d_pid;
	DidiJob data;
	ImageView face;
	Button bt_submit;
	ImageView iv_phone;
	/**
	 * Number dialed by the phone icon; copied from the job in onCreate and read only when the icon
	 * is tapped.
	 */
	String intent_phone;
	private MyApplication app;
	
	/*图片展示*/
	private GridView pic_show;
	/**
	 * setview attaches this adapter to the grid while it still holds an empty list, and onCreate
	 * later gives it the job's pictures.
	 */
	private ImageViewAdapter imageAdapter = new ImageViewAdapter(this);
	/**
	 * Picture URLs currently shown in the grid; the click handler copies whatever this holds at
	 * the moment of the tap.
	 */
	private ArrayList<String> list_pic = new ArrayList<String>();
	
	/*地图相关*/
	private AMap aMap;
	MapView mapView;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private String deepType = "";// 要检索的POI类型
	private LatLonPoint loc = new LatLonPoint(39.908127,116.375257);
	private List<PoiItem> poiItems;// poi数据
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Job address from the Intent; initGaode geocodes it, so it must be assigned before initGaode
	 * runs.
	 */
	String addr;		
	private GeocodeSearch geocoderSearch;
	private Marker locationMarker;
	/**
	 * The one marker that every geocode result moves; it is created on the first initGaode call
	 * together with the map.
	 */
	private Marker geoMarker;
	private PoiSearch poiSearch;
	private PoiOverlay poiOverlay;
	private PoiSearch.Query query;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.job_information);
		mapView = (MapView) findViewById(R.id.mbView);
		// The MapView must get onCreate, with the saved state, before initGaode calls getMap on
		// it.
		mapView.onCreate(savedInstanceState);
		
		// Views are bound first because every step below writes into them.
		setview();
		
		// The job arrives as an extra under the key "date"; without it data stays null, and every
		// view keeps its layout text.
		if(getIntent()!= null && getIntent().hasExtra("date")){
			data = (DidiJob) getIntent().getExtras().get("date");					
		}
		if(data != null){
			// The grid was given an empty list in setview, so the adapter must be pointed at the
			// job's list here for any pictures to appear.
			list_pic = data.getPic_show();
			imageAdapter.setData(list_pic);
		}
		
		setTopTitle("工作详情");
		baocun.setVisibility(View.GONE);
		if(data != null){
			BitmapUtils   util=new BitmapUtils(this);
			util.display(face, data.getFace());	
			xingming.setText(data.getUsername());
			xingbie.setText(data.getSex());
			nianlin.setText(data.getAge());
			biaoti.setText(data.getName());
			addr = data.getAddr();
			diqu.setText("地区:"+data.getAddr());
			neirong.setText(data.getDesc());
			phone.setText("电话:"+data.getTel());
			intent_phone = data.getTel();
		}		
		if(data != null && data.getDesc() != null){
			Log.i("infomationt", data.getDesc());
		}
		//------------加载地图
		initGaode();
			
	}
	
	private void initGaode() {
		Log.i("test", "initGaode");
		// The listener is registered before any query is sent, so the answer from getLatlon has a
		// receiver.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		// getMap is fetched only once; the marker is centred on its point (anchor 0.5, 0.5) and
		// uses default marker hue 240.
		if (aMap == null) { 
			aMap = mapView.getMap();
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(240)));
		}
		
		getLatlon(addr);

	}

	/**
	 * Starts an asynchronous geocode of the given address with an empty city argument; the result
	 * is delivered to onGeocodeSearched on this activity.
	 */
	public void getLatlon(String name) {
		Log.i("test", "getLatlon");
		GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}
	
	private void setview(){		
		Log.i("test", "setview");
		face = (ImageView) findViewById(R.id.job_infor0);
		pic_show=(GridView) findViewById(R.id.r_sctp1);				
		imageAdapter.setData(list_pic);
		pic_show.setAdapter(imageAdapter);
		// Every tap opens GalleryActivity with the whole picture list as a String array under
		// ImageUrl; the tapped position i is not passed on.
		pic_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		       @Override
		        public void onItemClick(AdapterView<?> adapterView, View view, int i,
		                                long l) {
		                    Intent intent=new Intent(getApplicationContext(),GalleryActivity.class);
		                    String[] im=new String[list_pic.size()];
		                     for(int j=0;j<list_pic.size();j++){
		                    	 im[j]=list_pic.get(j);
		                     }
		                    intent.putExtra("ImageUrl", im);
		                    System.out.println(im+"opq\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		                    startActivity(intent);
		                }
		 });
				
		xingming = (TextView) findViewById(R.id.job_infor4);
		xingbie = (TextView) findViewById(R.id.job_infor5);
		nianlin = (TextView) findViewById(R.id.job_infor6);
		biaoti = (TextView) findViewById(R.id.job_infor1);
		diqu = (TextView) findViewById(R.id.job_infor2);
		neirong = (TextView) findViewById(R.id.job_infor3);
		phone = (TextView) findViewById(R.id.job_infor8);
		iv_phone = (ImageView) findViewById(R.id.imageView1);
			
		bt_submit = (Button) findViewById(R.id.button1);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and needs no call
				// permission; the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL); 
				Uri data = Uri.parse("tel:" + intent_phone); 
				intent.setData(data); 
				startActivity(intent);    
			}
		});
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// MapView depends on the activity forwarding its pause, resume and destroy events.
		mapView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	
	/**
	 * Disables the button before sending, so a second tap cannot post a duplicate application.
	 * Then it POSTs the job code, the user id and a fixed message. data must be non-null, because
	 * data.getCode() is read at once.
	 */
	public void submit() {
		bt_submit.setEnabled(false);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", data.getCode());
		params.addBodyParameter("uid", DApplication.userId);
		params.addBodyParameter("desc", "我想应聘");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=order&a=pub", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						bt_submit.setEnabled(true);
						Toast.makeText(Job_information.this, "提交失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jobj = new JSONObject(arg0.result);
							// rcode 0 means accepted: the button stays disabled and turns grey, so
							// the user can apply once per screen. Any other rcode, or a transport
							// failure, re-enables it for another try.
							if (jobj.optInt("rcode") == 0) {
								bt_submit.setBackgroundColor(Color.GRAY);
								Toast.makeText(Job_information.this, "提交成功", Toast.LENGTH_LONG).show();
							} else {
								bt_submit.setEnabled(true);
								Toast.makeText(Job_information.this, "提交失败", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
				});
	}
	
	
	
	private void getDetails(String did) {		
						
		String url = "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=detail";
		
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", "");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jobj = new JSONObject(arg0.result);
							System.out.println("-------result--------"
									+ jobj.toString());

							int rcode = jobj.optInt("rcode");
							if (rcode == 0) {
								JSONObject obj = jobj.optJSONObject("data");
								bt = obj.optString("area");
								wenben1.setText(bt);
								wenben2.setText(tupian);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	TextView wenben1,wenben2;
	
	private String bt,tupian;
	
	
	

	/**
     * 把LatLonPoint对象转化为LatLng对象
     */
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

	/**
	 * Only forward geocoding is requested here, so this callback has nothing to handle.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		
	}

	/**
	 * Only the first candidate is used: the camera animates to it at zoom level 15 and the shared
	 * marker moves there. rCode 0 with no candidates shows a no-results toast, code 27 gets its
	 * own toast, and every other code is ignored silently.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(address.getLatLonPoint()), 15));
				geoMarker.setPosition(convertToLatLng(address.getLatLonPoint()));
			} else {
				Toast.makeText(this, "没有搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
		}	
	}

}
