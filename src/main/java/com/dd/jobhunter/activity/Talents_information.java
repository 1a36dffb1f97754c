/*
 * Shows one candidate's details, passed in as a DidiJob under the "date" extra: avatar, name,
 * phone, address, description, a grid of picture URLs and a map. onCreate binds the views through
 * setview, fills them from the DidiJob, then calls initGaode, which starts an asynchronous geocode
 * of the address. Its answer arrives in onGeocodeSearched, which moves the camera and the marker.
 * The picture grid opens GalleryActivity with every URL, the phone icon opens the dialer, and the
 * submit button posts an interview invitation. The MapView receives the activity's create, pause,
 * resume and destroy calls.
 */
package com.dd.jobhunter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.amap.api.maps.LocationSource;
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
import com.dd.jobhunter.fragment.Talents_one_frg;
import com.dd.jobhunter.view.galleryview.GalleryActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人才详情
 */
public class Talents_information extends Act_baseActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	ImageView face,iv_phone;
	Button bt_submit;
	TextView xingming, diqu, neirong, phone,tv_name;
	Talents_one_frg.TalentsAdapter adapter;
	DidiJob data;
	String d_pid;
	private GridView pic_show;//招聘图图片显示
	ImageViewAdapter imageAdapter = new ImageViewAdapter(this);
	private ArrayList<String> list_pic=new ArrayList<String>();
	/**
	 * Copied from the bean in onCreate and read only when the phone icon is clicked, so the dial
	 * URI is built from whatever it holds at click time.
	 */
	String intent_phone;
	//高德地图
	MapView mapView;
	 /**
	  * Set from the bean in onCreate before initGaode geocodes it; stays null when no DidiJob
	  * arrived.
	  */
	 String addr;
	
	
	private String deepType = "";
	private LatLonPoint loc = new LatLonPoint(39.908127, 116.375257);
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private PoiResult poiResult;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private List<PoiItem> poiItems;
	private PoiOverlay poiOverlay;
	float scaleWidth;
	float scaleHeight;
	
	
	
	/**
	 * bt is filled with the "area" value by getDetails.
	 */
	private String bt;private String tupian;private boolean num;


	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.talents_information);
		setTopTitle("人才详情");
		setview();
		if(getIntent()!=null){
			if(getIntent().hasExtra("date")){
				// The cast throws ClassCastException if the "date" extra holds anything other than
				// a DidiJob.
				data=(DidiJob)getIntent().getExtras().get("date");
			}
			
		}
		if(data!=null){
			// The adapter gets the same list reference, so the grid's click handler later reads
			// these URLs.
			list_pic=data.getPic_show();
			imageAdapter.setData(list_pic);
		}
		// list_pic starts as an empty list, so this is false only when getPic_show returned null.
		if(list_pic!=null){
			pic_show.setVisibility(View.VISIBLE);
		}
		
		 mapView = (MapView) findViewById(R.id.mapView);
         /**
          * 使用高德地图第一步：显示地图
          * 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
           */
		mapView.onCreate(savedInstanceState);

		baocun.setVisibility(View.GONE);
		if (data != null) {
			// BitmapUtils loads the face URL into the ImageView asynchronously.
			BitmapUtils b =new BitmapUtils(this);
			b.display(face, data.getFace());
			xingming.setText(data.getUsername());
			phone.setText("电话:" + data.getTel());
			 addr = data.getAddr();
			diqu.setText("地区:" + addr);
			neirong.setText(data.getDesc());
		intent_phone = data.getTel();
		}
		// Must run after mapView.onCreate and after addr is set, because it takes the map from
		// mapView and geocodes addr.
		initGaode();

	}
	
	/**
	 * 高德地图
	 */
	private void initGaode() {
		geocoderSearch = new GeocodeSearch(this);
		// Registering this activity routes the geocode answer to onGeocodeSearched.
		geocoderSearch.setOnGeocodeSearchListener(this);
		// The null check adds the marker only once per activity instance; the marker has no useful
		// position until a geocode succeeds.
		if (aMap == null) {
			/**
			 * 使用高德地图官网步骤二：获取地图对象
			 * 使用AMap类中的getMap方法获取amap对象，使用它下边的方法实现背景地图和覆盖物的添加、删除。
			 */
			aMap = mapView.getMap();
			// Centre-anchored default marker with hue 240.
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(240)));//添加覆盖物
		}
		// The query is sent whether or not addr was set.
		getLatlon(addr);
		
	}
	private Marker geoMarker;
	private Marker locationMarker;
	private GeocodeSearch geocoderSearch;
	private AMap aMap;
	/**
	 * 让图片点击放大显示
	 */
	public void onThumbnailClick(View v) {
		final AlertDialog dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
		ImageView imgView = getFullImageView();
			dialog.setView(imgView);
		dialog.show();
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Decodes the drawable from a raw resource stream and closes the stream afterwards; a failed
	 * close is only logged.
	 */
	private ImageView getFullImageView() {
		ImageView imgView = new ImageView(this);
		InputStream is = getResources().openRawResource(R.drawable.adver);
		Drawable drawable = BitmapDrawable.createFromResourceStream(getResources(), null, is, null);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgView.setImageDrawable(drawable);
		return imgView;
	}

	/**
	 * onCreate calls this first, so every view field is bound before the bean data is written into
	 * it.
	 */
	private void setview() {
		face = (ImageView) findViewById(R.id.talents_infor0);
		pic_show = (GridView) findViewById(R.id.r_sctp);
		// Binds the adapter to the initial empty list; onCreate later swaps in the bean's
		// pictures.
		imageAdapter.setData(list_pic);
		pic_show.setAdapter(imageAdapter);
		pic_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
				// The clicked position is ignored: the gallery always receives every current URL
				// as a String array under "ImageUrl".
				String[] imageUrls = new String[list_pic.size()];
				
				for (int i = 0; i < list_pic.size(); i++) {
					imageUrls[i] = list_pic.get(i);
				}
				intent.putExtra("ImageUrl", imageUrls);
				System.out.println(imageUrls + "opq。。。。。。。。。。。。");
				startActivity(intent);
			}
		});
		xingming = (TextView) findViewById(R.id.talents_infor1);
		diqu = (TextView) findViewById(R.id.talents_infor2);
		neirong = (TextView) findViewById(R.id.talents_infor3);
		phone = (TextView) findViewById(R.id.talents_infor5);
        iv_phone=(ImageView) findViewById(R.id.imageView1);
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
				Intent intent = new Intent(
						Intent.ACTION_DIAL);
				Uri data = Uri
						.parse("tel:" + intent_phone);
				intent.setData(data);
				startActivity(intent);
			}
		});
	}


	/**
	 * 高德地图生命周期
	 */
	@Override
	protected void onPause() {
		// The map is paused before the activity and resumed before the activity's own onResume.
		mapView.onPause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}


	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reports the menu as shown without adding any items.
		return true;
	}

	/**
	 * 请求提交
	 */
	public void submit() {
		// Disabled at once so a second tap cannot send a duplicate while the request is in flight.
		// It is re-enabled only on a non-zero rcode or a network failure. After success it stays
		// disabled and turns gray, and a reply that is not JSON also leaves it disabled.
		bt_submit.setEnabled(false);

			//发送面试邀请
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// pid is the bean's code and uid is the logged-in user id held by DApplication.
			params.addBodyParameter("pid", data.getCode());
			params.addBodyParameter("uid", DApplication.userId); 
			params.addBodyParameter("desc", "邀请您面试");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=order&a=pub",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> o) {
							try {
								// optInt yields 0 when rcode is missing, so a reply without that
								// key also counts as success.
								if (new JSONObject(o.result).optInt("rcode") == 0) {
									bt_submit.setBackgroundColor(Color.GRAY);
									Toast.makeText(Talents_information.this, "提交成功", Toast.LENGTH_LONG).show();
								} else {
									bt_submit.setEnabled(true);
									Toast.makeText(Talents_information.this, "提交失败", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
						}

						@Override
						public void onFailure(HttpException e, String s) {
							bt_submit.setEnabled(true);
							Toast.makeText(Talents_information.this, "提交失败", Toast.LENGTH_LONG).show();
						}
					});

		}






	/**
	 * 请求详情
	 */
	private void getDetails(String code) {
		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", "YS4000000000003");
		utils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=detail", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(
									responseInfo.result);
							System.out.println("-------result--------"
									+ jobj.toString());
							if (jobj.optInt("rcode") == 0) {
								JSONObject obj = jobj.optJSONObject("data");
								bt = obj.optString("area");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
/**
 * 地图接口
 */

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 is read as success; 27 shows the network-error toast, and every other code
		// is ignored without a message.
		if (rCode == 0) {// 返回成功
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used: the camera animates to it at zoom 15 and the
				// marker moves onto it.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						convertToLatLng(address.getLatLonPoint()),
						15));
				geoMarker.setPosition(convertToLatLng(address.getLatLonPoint()));
				
			} else {
				Toast.makeText(this, "没有搜索结果", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
			
		} 
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name) {
		GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		// Returns at once; the result comes back later through onGeocodeSearched.
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}
	/**
	 * 响应逆地理编码
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}
	/**
	 * 经纬度转换
	 */
	public LatLng convertToLatLng(LatLonPoint latLonPoint) {
		// The geocoder returns LatLonPoint, while the camera and the marker take LatLng, so the
		// coordinates are copied across field by field.
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

}
