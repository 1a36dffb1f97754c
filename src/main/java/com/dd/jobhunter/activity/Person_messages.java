/*
 * Shows the current user's message list. onCreate wires the list first, then getPushMessages posts
 * the user id and parses the JSON reply into Order objects in the shared list. Only after all rows
 * are parsed is a MessageAdapter attached to read that same list. Tapping a row opens
 * Customer_info with that row's Order passed as the "data" extra. setview must run before the
 * request, because the response callback sets the adapter on listview.
 */
package com.dd.jobhunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.R;
import com.dd.jobhunter.bean.Order;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Person_messages extends Act_baseActivity {
	
	ListView listview;
	MessageAdapter adapter;
	List<Order> list =new ArrayList<Order>();
	/**
	 * Formats a time as year, month, day, hour and minute separated by hyphens; onSuccess reuses
	 * this one instance for every message.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");	
	/**
	 * Holds only the most recently formatted time; each parsed message overwrites it.
	 */
	String re_StrTime = null;
	String t_time;
	String target;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.person_messages);
		setTopTitle("系统消息");
		baocun.setVisibility(View.GONE);
		setview();
		getPushMessages();
	}

	private void setview() {
		listview =(ListView) findViewById(R.id.listView1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The position indexes list directly, which matches the rows because
					// MessageAdapter reads the same list in the same order.
					startActivity(new Intent(Person_messages.this,Customer_info.class).putExtra("data", list.get(position)));
			}
		});
	}
	
	private void getPushMessages(){
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", DApplication.userId);
		System.out.println("mesg成功");
		utils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=equipment&a=message",params , new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject jobj = new JSONObject(result.result);
					System.out.println("-------result--------"+jobj.toString());
					// optInt yields 0 when rcode is absent, so a reply without rcode is parsed as
					// success; any other code shows a toast and adds no rows.
					if (jobj.optInt("rcode")==0) {
						JSONArray arraydata = jobj.optJSONArray("data");
						for (int i = 0; i < arraydata.length(); i++) {
							JSONObject dataitem = arraydata.getJSONObject(i);
							Order job = new Order();						
							job.setUid(dataitem.optString("target"));
							job.setContent(dataitem.optString("content"));
							job.setTime(dataitem.optString("regtime"));
							// regtime is in seconds and Date needs milliseconds, so the value is
							// multiplied by 1000, e.g. 1500 becomes 1500000 ms; the formatted
							// string replaces the raw value set just above.
							long lcc_time = Long.valueOf(dataitem.optString("regtime"));
							re_StrTime = sdf.format(new Date(lcc_time*1000));
							job.setTime(re_StrTime);
							
							JSONObject sp = dataitem.optJSONObject("uinfo");
							job.setFace(sp.optString("face"));
							// The uid from uinfo replaces the target value stored a few lines
							// earlier, so the Order keeps the uinfo id.
							job.setUid(sp.optString("uid"));
							job.setName(sp.optString("username"));
							System.out.print(re_StrTime+"tttttttt");
							job.setAge(sp.optString("age","还没写"));
							// Code "1" and code "2" each map to their own label, and an empty or
							// missing sex gets the unknown label; any other non-empty code leaves
							// sex unset.
							if (!TextUtils.isEmpty(sp.optString("sex"))) {
								if ("1".equals(sp.optString("sex"))) {
									job.setSex("男");
								}else if ("2".equals(sp.optString("sex"))) {
									job.setSex("女");
								}
							}else {
								job.setSex("不详");
							}							
							job.setDesc(sp.optString("desc","没填"));
							job.setTel(sp.optString("tel"));
							list.add(job);
						}
						// The adapter is created once, after the whole array has been parsed, so
						// the list view never shows a half-filled list.
						adapter = new MessageAdapter();
						listview.setAdapter(adapter);
					}else {
						Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	

	public class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows are recycled: a new view and holder are built only when convertView is
			// null, otherwise the holder cached in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Person_messages.this).inflate(R.layout.item_person_message, null);
				holder.iv_avatar=(ImageView) convertView.findViewById(R.id.imageView1);
				holder.tv_time=(TextView) convertView.findViewById(R.id.textView1);
				holder.tv_content=(TextView) convertView.findViewById(R.id.textView2);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			Order item = (Order) getItem(position);
			BitmapUtils bit = new BitmapUtils(Person_messages.this);
			// An empty face URL skips the image load for this row.
			if (!TextUtils.isEmpty(item.getFace())) {
				bit.display(holder.iv_avatar, item.getFace());
			}
			holder.tv_content.setText(item.getContent()+"请留意。");
			holder.tv_time.setText("时间:"+item.getTime());
			return convertView;
		}
		
		class ViewHolder {
			ImageView iv_avatar;
			TextView tv_time;
			TextView tv_content;
		}
	}
	
}
