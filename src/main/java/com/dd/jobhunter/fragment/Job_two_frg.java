/*
 * Shows a searchable job list with a grid of job categories above it, both filled from POST
 * requests to the same server. onViewCreated registers a receiver for the "load_finish" broadcast,
 * binds the views in setview, then starts getJoblist("") and getWorkStyle in parallel. Network
 * callbacks rebuild the shared lists list_job and list_work and then attach or notify the adapters
 * that read them. A "load_finish" broadcast makes MyReceiver enlarge num and call refresh, which
 * reloads the list and scrolls back to where the old data ended. The receiver registered with the
 * view is unregistered in onDestroyView.
 */
package com.dd.jobhunter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.dd.jobhunter.R;
import com.dd.jobhunter.activity.Job_information;
import com.dd.jobhunter.activity.MyApplication;
import com.dd.jobhunter.bean.DidiJob;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.qinqinnew.pulltorefresh.MyListener;
import com.qinqinnew.pulltorefresh.PullToRefreshLayout;
import com.qinqinnew.pulltorefresh.PullableListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Job_two_frg extends Fragment {
	
	private static String distance;
	/**
	 * Current job rows: cleared and refilled by refresh and getJoblist, read by JobAdapter and by
	 * the row click that opens the detail page.
	 */
	List<DidiJob> list_job=new ArrayList<DidiJob>();
	/**
	 * Category cells from getWorkStyle; WorkAdapter draws them and a grid click sends the cell's
	 * name as the search keyword.
	 */
	List<DidiJob> list_work=new ArrayList<DidiJob>();

	PullableListView joblist;
	String ed_name ;
	Button search;
	EditText neirong;
	private String keyword="";
	/**
	 * Item count sent by refresh; starts at 10 and grows by 10 on each "load_finish" broadcast.
	 */
	int num=10;
	/**
	 * Page sent by refresh; nothing here changes it, so a larger first page is fetched each time.
	 */
	int page=1;
	String work;
	double la1;
	double la2;
	double lo1;
	double lo2;
	private LocationClient mLocationClient;
	private SharedPreferences sharedPreferences;
	private MyReceiver receiver;
	 
   WorkAdapter adapter1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_first_talents, null);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//注册广播，用于刷新
		receiver = new MyReceiver();
		// Registered per view, not per fragment, so onDestroyView must unregister it to keep the
		// pair balanced when the view is rebuilt.
		getActivity().registerReceiver(receiver, new IntentFilter("load_finish"));
		
		setview();
		// An empty keyword asks for the unfiltered list on first display.
		getJoblist("");
		getWorkStyle();
	}
	
	
	    private static final double EARTH_RADIUS = 6378137.0;
	    //计算距离
	    public static String getDistance(double lat_a, double lng_a, double lat_b, double lng_b) {
	        double radLat1 = (lat_a * Math.PI / 180.0);
	        double radLat2 = (lat_b * Math.PI / 180.0);
	        double a = radLat1 - radLat2;
	        double b = (lng_a - lng_b) * Math.PI / 180.0;
	        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
	                * Math.pow(Math.sin(b / 2), 2)));
	        s = s * EARTH_RADIUS;
	        // Rounds to four decimals first; DecimalFormat then rounds again to the one decimal
	        // that is returned.
	        s = Math.round(s * 10000) / 10000.0;
	        // Locale.US forces '.' as the decimal separator, which JobAdapter relies on when it
	        // feeds the string back to Double.parseDouble.
	        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
	        return df.format(s);
	     }

	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Uses getView(), so it only works once the view exists; onViewCreated is where it runs.
	 */
	private void setview() {
		neirong = (EditText) getView().findViewById(R.id.neirong);
		search = (Button) getView().findViewById(R.id.r_search);
		
		gridview=(GridView) getView().findViewById(R.id.gridView1);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A category tap replaces the list with a search that uses the category name as
				// its keyword.
				getJoblist(list_work.get(position).getName());
				
			}
		});
		
		// Read once while the views are set up; the search button reads the field's current text
		// instead.
		keyword = neirong.getText().toString();
		joblist = (PullableListView) getView().findViewById(R.id.work_view);
		PullToRefreshLayout ptl = (PullToRefreshLayout) getView()
				.findViewById(R.id.refresh_view);
		ptl.setCanPullUp(false);
		// Pull-down refresh is handled by MyListener; pull-up is turned off on the layout.
		ptl.setOnRefreshListener(new MyListener(getActivity()));
		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 打开详情页面
				
				startActivity(new Intent(getActivity(),
						Job_information.class).putExtra("date",
								list_job.get(position)));
			}

		});
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					getJoblist(neirong.getText().toString());
			}
		});
		
	}
	
	/**
	 * Reloads the unfiltered list (cat 2, no keyword) with the given count and page, replacing
	 * list_job rather than appending to it.
	 */
	public void refresh(int num,int page) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cat", "2");
		params.addBodyParameter("num", String.valueOf(num));
		params.addBodyParameter("page", String.valueOf(page));
		utils.send(HttpRequest.HttpMethod.POST,
			    "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=filter", params,

			    new RequestCallBack<String>() {
			        @Override

			        public void onSuccess(ResponseInfo<String> response) {
			        	// The reply can arrive after the fragment is detached; returning early
			        	// keeps getActivity() and the views from being used then.
			        	if (!isAdded()) return;
			        	try {
			        		//解析json数据
								JSONObject jobj = new JSONObject(response.result);
								System.out.println("-------result--------"+jobj.toString());
								
								// Only rcode 0 is treated as success; any other code shows a
								// server-error toast and leaves the list as it was.
								if (jobj.optInt("rcode") == 0) {
									// Remembers the old length before the clear so the list can
									// scroll to where the new rows begin. Example: 10 rows shown,
									// num becomes 20, 20 rows come back, so it scrolls to position
									// 10.
									poi=list_job.size();
									
									if (list_job.size()>0) {
										list_job.clear();
									}
	
									
									JSONArray arraydata = jobj.optJSONArray("data");
							    		for (int i = 0; i < arraydata.length(); i++) {
							    					JSONObject dataitem = arraydata.getJSONObject(i);
							    	
							    				DidiJob job = new DidiJob();
							    	
							    				job.setName(dataitem.optString("name"));
							    				job.setLongitude(dataitem.optString("lon"));
							    				job.setLatitude(dataitem.optString("lat"));
							    				job.setAddr(dataitem.optString("addr"));
							    				job.setDesc(dataitem.optString("desc"));
							    				job.setCode(dataitem.optString("code"));
							    				ArrayList<String> pictures=new ArrayList<String>();
							    				JSONArray arry_list=dataitem.optJSONArray("pic_show");
							    				System.out.println("图片地址qian"+arry_list.length());
						    					for (int j=0;j < arry_list.length();j++) {
						    						pictures.add(arry_list.getString(j));
						    						System.out.println("图片地址"+arry_list.getString(j));
						    						
						    					}
							    				job.setPic_show(pictures);
							    				
							    				// Poster details (face, name, sex, note, phone, age)
							    				// come from the nested "sp" object, not from the
							    				// item itself.
							    				JSONObject sp = dataitem.optJSONObject("sp");
							    				job.setFace(sp.optString("face"));
							    				job.setUsername(sp.optString("username"));
							    				job.setSex(sp.optString("sex"));
							    				job.setShuoming(sp.optString("desc"));
							    				job.setTel(sp.optString("tel"));
							    				job.setAge(sp.optString("age"));
							    				
							    				list_job.add(job);
							    				
					    		}
					    		//数据适配
				
					    		if (adapter == null) {
					    			adapter = new JobAdapter();
					    			joblist.setAdapter(adapter);
					    		} else {
					    			adapter.notifyDataSetChanged();
					    			if (poi!=list_job.size()) {
					    				joblist.smoothScrollToPosition(poi);
									}
					    			
					    		}
					    		
									
						 } else {
							 Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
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
	/**
	 * Length of list_job just before the last refresh; used only to pick the scroll target.
	 */
	int poi=0;
	/**
	 * Null until the first successful load; refresh creates it if needed, and getJoblist replaces
	 * it every time.
	 */
	JobAdapter adapter;
	public class JobAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_job.size();
		}

		@Override
		public Object getItem(int position) {
			return list_job.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the view tag, so the findViewById
		 * lookups happen only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();				
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_job, null); 
				holder.item_distance = (TextView) convertView.findViewById(R.id.r_distance); //距离
				holder.item_diqu=(TextView) convertView.findViewById(R.id.r_diqu); //地区
				holder.item_neirong=(TextView) convertView.findViewById(R.id.r_neirong); //注意事项
				holder.item_ziliao=(TextView) convertView.findViewById(R.id.r_ziliao);//资料
				holder.item_xingming=(TextView) convertView.findViewById(R.id.r_mingcheng);//名称
				holder.item_xingbie=(TextView) convertView.findViewById(R.id.r_xingbie);//性别
				holder.xiangpian=(ImageView) convertView.findViewById(R.id.r_xiangpian); //相片
				holder.item_name = (TextView) convertView.findViewById(R.id.r_name);//仅显示 姓名
				holder.item_phone = (TextView) convertView.findViewById(R.id.r_phone);//电话
				holder.item_shuoming = (TextView) convertView.findViewById(R.id.r_shuoming);//说明
			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DidiJob item = list_job.get(position);
			System.out.println("qqqqqqq"+ item.getLongitude());
			System.out.println("eeeeeee"+ item.getLatitude());
			
			// BitmapUtils loads the avatar URL into the ImageView; rows with an empty face URL
			// skip the call.
			BitmapUtils bit = new BitmapUtils(getActivity());
			if (!TextUtils.isEmpty(item.getFace())) {
				bit.display(holder.xiangpian, item.getFace());
				
			}
			System.out.println("ppppppppp"+ lo1);
			System.out.println("kkkkkkkkk"+ la1);
			holder.item_shuoming.setText(item.getShuoming());// 说明
			holder.item_diqu.setText(item.getAddr());//地址
			holder.item_neirong.setText(item.getDesc());//注意事项
			holder.item_ziliao.setText(item.getSp());//资料
		
			
			if (!TextUtils.isEmpty(item.getUsername())){
				holder.item_xingming.setText(item.getUsername());//姓名
			}
			
			// Distance is shown only when the item has both coordinates; the user's own position
			// comes from MyApplication.lat and MyApplication.lon.
			if (!TextUtils.isEmpty(item.getLongitude())&&!TextUtils.isEmpty(item.getLatitude())) {
				
				String distance=Job_two_frg.getDistance(MyApplication.lat, MyApplication.lon,  Double.parseDouble(item.getLatitude()),  Double.parseDouble(item.getLongitude()));
				Double  dist=Double.parseDouble(distance);
				// Values over 1000 m are shown as whole kilometres by cutting at the decimal
				// point, not by rounding. Example: "1999.9" gives 1.9999, split at "." gives
				// "1公里"; "850.3" stays "850.3米".
				if (dist>1000) {
				  distance=dist/1000+"";
				  distance=distance.split("\\.")[0]+"公里";
				  holder.item_distance.setText(distance);
				}else {
					holder.item_distance.setText(distance+"米");
				}
				
			}
			
			
			// Address, notes and phone are filled in above but kept hidden in this list.
			holder.item_diqu.setVisibility(View.GONE);
			holder.item_neirong.setVisibility(View.GONE);
			holder.item_name.setText(item.getName());
			holder.item_phone.setText(item.getTel());
			holder.item_phone.setVisibility(View.GONE);

			
			return convertView;
		}

		class ViewHolder {
			ImageView xiangpian;
			TextView item_distance;//距离
			TextView item_diqu;//地区
			TextView item_neirong;//注意事项
			TextView item_ziliao;//资料
			TextView item_xingming;//名称
			TextView item_xingbie;//性别
			TextView item_name;//仅显示 姓名
			TextView item_phone;//电话
			TextView item_shuoming;//说明
		}
	}

	
	//更新数据刷新列表
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("load_finish")) {
				num+=10;
				refresh(num, page);
			}
		}

	}
	
	
	
	private GridView gridview;
	 /**
	  * Loads the category grid: posts a fixed code and reads data.desc_arr, an array of arrays
	  * whose entries are used by position.
	  */
	 public void getWorkStyle() {
	
		 HttpUtils utils = new HttpUtils();
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("code", "D00000001");
		 utils.send(HttpRequest.HttpMethod.POST,
			    "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=patch&a=get", params,
			    new RequestCallBack<String>() {

			        @Override
			        public void onSuccess(ResponseInfo<String> response) {
			        	if (!isAdded()) return;
			        	try {
							JSONObject jobj = new JSONObject(response.result);
							System.out.println("-------result--------"+jobj.toString());
							if (jobj.optInt("rcode") == 0) {
								LogUtils.d("deeeeeeeeeeeeeeeeeeeeeeee");
								// Cleared before refilling so a repeated call does not duplicate
								// cells.
								list_work.clear();
								JSONArray arraydata = jobj.getJSONObject("data").optJSONArray("desc_arr");
						    		for (int i = 0; i < arraydata.length(); i++) {
						    					// Each entry must hold at least four strings (name,
						    					// picture, description, note); a shorter one makes
						    					// getString throw, and that JSONException is only
						    					// printed.
						    					JSONArray dataitem = arraydata.getJSONArray(i);
						    				DidiJob job = new DidiJob();
						    				job.setName(dataitem.getString(0));
						    				job.setPic(dataitem.getString(1));
						    				job.setDesc(dataitem.getString(2));
						    				job.setShuoming(dataitem.getString(3));
						    				
						    				
						    				list_work.add(job);
						    				
				    		}
				    		 // A new adapter is attached on every success instead of notifying an
				    		 // existing one.
				    		 adapter1 = new WorkAdapter();
						    gridview.setAdapter(adapter1);
						    
						 } else {
							 Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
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

	
	 /**
	  * Runs a keyword search (empty for all jobs) and replaces list_job with the result; the
	  * parameter hides the keyword field.
	  */
	 public void getJoblist(String keyword) {
		
		 HttpUtils utils = new HttpUtils();
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("cat", "2");
	     // num and page are not sent, so the result size is left to the server, and a later
	     // refresh drops this keyword.
	     params.addBodyParameter("keyword", keyword);
	     System.out.println("mesg22成功");
		 utils.send(HttpRequest.HttpMethod.POST,
			    "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=filter", params,
			    new RequestCallBack<String>() {

			        @Override
			        public void onSuccess(ResponseInfo<String> response) {
			        	if (!isAdded()) return;
			        	try {
			        		//解析json数据
							JSONObject jobj = new JSONObject(response.result);
							System.out.println("-------result--------"+jobj.toString());
							if (jobj.optInt("rcode") == 0) {
								if (list_job.size()>0) {
									list_job.clear();
								}
								
								
								JSONArray arraydata = jobj.optJSONArray("data");
						    		for (int i = 0; i < arraydata.length(); i++) {
						    					JSONObject dataitem = arraydata.getJSONObject(i);
						    	
							    		
						    				DidiJob job = new DidiJob();
						    				job.setName(dataitem.optString("name"));
						    				job.setLongitude(dataitem.optString("lon"));
						    				job.setLatitude(dataitem.optString("lat"));
						    				job.setAddr(dataitem.optString("addr"));
						    				job.setDesc(dataitem.optString("desc"));
						    				job.setCode(dataitem.optString("code"));
						    				//图片路径集合
						    				ArrayList<String> pictures=new ArrayList<String>();
						    				JSONArray arry_list=dataitem.optJSONArray("pic_show");
						    				
						    					for (int j=0;j < arry_list.length();j++) {
						    						pictures.add(arry_list.getString(j));
						    						System.out.println("iiiiiiiii"+arry_list.getString(j));
						    						
						    					}
						    					job.setPic_show(pictures);
						    					
						    				JSONObject sp = dataitem.optJSONObject("sp");
						    				job.setFace(sp.optString("face"));//头像
						    				job.setUsername(sp.optString("username"));//用户名字
						    				job.setSex(sp.optString("sex"));//性别

						    				System.out.println(sp.optString("sex")+"opopopopop");
						    				
						    				job.setShuoming(sp.optString("desc"));//说明
						    				job.setTel(sp.optString("tel"));
						    				job.setAge(sp.optString("age"));//年龄
						    				
						    				
						    				list_job.add(job);
						    				
				    		}
				    		
					    	
						    	// Setting a fresh adapter redraws the list from the top, unlike
						    	// refresh, which keeps the position.
						    	adapter = new JobAdapter();	
								joblist.setAdapter(adapter);
						    	
								 
						 } else {
							 Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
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

	
	/**
	 * Feeds the category grid from list_work; each cell shows only the category name.
	 */
	public class WorkAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_work.size();
		}

		@Override
		public Object getItem(int position) {
			return list_work.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();				
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_work, null); 
				holder.item_name = (TextView) convertView.findViewById(R.id.r_work1);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DidiJob item = list_work.get(position);
			
		
			// Only the name is bound; the picture, description and note parsed in getWorkStyle are
			// not shown here.
			holder.item_name.setText(item.getName());
			
			return convertView;
		}

		class ViewHolder {
			TextView item_name;
			TextView item_bao;
			TextView item_search;
			ImageView xiangpian;
		}
	}
	
}
