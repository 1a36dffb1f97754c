/*
 * Lists the jobs the current user has published in a SwipeMenuListView, where each row has a
 * swipe-out delete button. getpubrecorde posts the user id, fills list_job with DidiJob objects,
 * and then attaches a JobAdapter that reads the same list. Deleting takes the row out of list_job
 * and refreshes the view before the server call returns. If that call fails at the network level,
 * the row is put back at its old position. setview runs before the load because the load's
 * callback sets the adapter on joblist.
 */
package com.dd.jobhunter.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.R;
import com.dd.jobhunter.bean.DidiJob;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Person_pubrecorde extends Act_baseActivity {
	TextView chongzhi;
	
	TextView number;
	RelativeLayout rl;
	RelativeLayout r2;

	private SwipeMenuListView joblist;
	/**
	 * The shared list behind JobAdapter; the load appends to it, the delete handler removes from
	 * it, and the failure callback reinserts into it.
	 */
	private List<DidiJob> list_job = new ArrayList<DidiJob>();
	private JobAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.person_pubrecorde);
		setTopTitle("我的发布记录");
		baocun.setVisibility(View.GONE);
		setview();
		getpubrecorde();
	}
	private void setview() {		
		joblist=(SwipeMenuListView) findViewById(R.id.pubrecord);		
		initSwipeListView();
	}
	/**
	 * Gives every row a single red delete item 90 dp wide, so the click listener below only has to
	 * handle menu index 0.
	 */
	private void initSwipeListView() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		joblist.setMenuCreator(creator);
		joblist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
		
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The item is read before removal so that it can be passed to deleteItem and
				// restored if the request fails.
				final DidiJob item = list_job.get(position);
				switch (index) {
				case 0:
					// delete
					list_job.remove(position);
					adapter.notifyDataSetChanged();
					deleteItem(position, item);
					break;
				}
			}
		});
	}
	/**
	 * 删除
	 * 
	 * @param position
	 * @param item
	 */
	private void deleteItem(final int position, final DidiJob item) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", item.getId());
		utils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=del_pub",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Puts the removed job back at its original index and refreshes the list,
						// undoing the optimistic removal.
						list_job.add(position, item);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jobj = new JSONObject(result.result);
							System.out.println("-------result--------"
									+ jobj.toString());
							// An rcode of 0 only writes the raw response to the debug log; any
							// other rcode, or an unparseable body, leaves the row removed with no
							// restore.
							if (jobj.optInt("rcode") == 0) {
								LogUtils.d("删除失败" + result.result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current screen, e.g. 90 dp on a
	 * density-2.0 display gives 180 px, truncated to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	private void getpubrecorde(){
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		utils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=my_pub",params , new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject jobj = new JSONObject(result.result);
					System.out.println("-------result--------"+jobj.toString());
					// A non-zero rcode is ignored without notice, leaving the list empty; a
					// missing rcode reads as 0 through optInt.
					if (jobj.optInt("rcode")==0) {
						JSONArray arraydata = jobj.optJSONArray("data");
						for (int i = 0; i < arraydata.length(); i++) {
							JSONObject dataitem = arraydata.getJSONObject(i);
							DidiJob job = new DidiJob();						
							job.setName(dataitem.optString("name"));
							job.setCode(dataitem.optString("code"));
							job.setId(dataitem.optString("id"));
						// Poster details come from the nested "sp" object, while name, code and id
						// come from the job object itself.
						JSONObject sp = dataitem.optJSONObject("sp");
						job.setFace(sp.optString("face"));
						job.setUsername(sp.optString("username"));
						job.setSex(sp.optString("sex"));
						job.setShuoming(sp.optString("desc"));
						job.setTel(sp.optString("tel"));
						job.setAge(sp.optString("age"));
							list_job.add(job);
						}
						// The adapter is attached only after every job is parsed; the swipe delete
						// handler calls notifyDataSetChanged on this instance.
						adapter = new JobAdapter();
						joblist.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: views are looked up once when inflated and cached in the tag as a
			// ViewHolder for later calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Person_pubrecorde.this).inflate(R.layout.item_pub,null);
				holder.item_diqu=(TextView) convertView.findViewById(R.id.r_diqu);
				holder.item_neirong=(TextView) convertView.findViewById(R.id.r_neirong);
				holder.item_ziliao=(TextView) convertView.findViewById(R.id.r_ziliao);
				
				holder.item_xingming=(TextView)convertView.findViewById(R.id.r_mingcheng);
				holder.item_xingbie=(TextView) convertView.findViewById(R.id.r_xingbie);
				holder.item_nianlin=(TextView) convertView.findViewById(R.id.r_nianlin);
				holder.xiangpian=(ImageView) convertView.findViewById(R.id.r_xiangpian);
				
				holder.item_name=(TextView) convertView.findViewById(R.id.r_name);
				holder.item_phone=(TextView) convertView.findViewById(R.id.r_phone);
				holder.item_shuoming=(TextView) convertView.findViewById(R.id.r_shuoming);
				convertView.setTag(holder);
			}else {
				holder= (ViewHolder) convertView.getTag();
			}
			DidiJob item = (DidiJob) getItem (position);
			BitmapUtils bit = new BitmapUtils(Person_pubrecorde.this);
			if (!TextUtils.isEmpty(item.getFace())) {
				bit.display(holder.xiangpian, item.getFace());
			}
			holder.item_shuoming.setText(item.getShuoming());
			
			
			// getpubrecorde fills none of addr, desc or sp, so these three views show whatever
			// DidiJob holds for them by default.
			holder.item_diqu.setText(item.getAddr());
			holder.item_neirong.setText(item.getDesc());
			holder.item_ziliao.setText(item.getSp());
			
				Log.i("sex", item.getSex());
			
			// An empty username leaves the name view unchanged instead of clearing it.
			if (!TextUtils.isEmpty(item.getUsername())) {
				holder.item_xingming.setText(item.getUsername());
			}
			// Only the code "1" maps to the first label; every other value, including an empty
			// string, gets the second.
			if (item.getSex().equals("1")) {
				holder.item_xingbie.setText("男");
			}else {
				holder.item_xingbie.setText("女");
			}
			holder.item_nianlin.setText(item.getAge());
			holder.item_name.setText(item.getName());
			holder.item_phone.setText(item.getTel());
			
			return convertView;
		}
		class ViewHolder {
			TextView item_name;
			TextView item_phone;
			TextView item_distance;
			TextView item_shuoming;
			TextView item_neirong;
			TextView item_ziliao;
			ImageView xiangpian;
			TextView item_xingming;
			TextView item_xingbie;
			TextView item_nianlin;
			TextView item_diqu;

		}

	}

}
