/*
 * Shows a list of people fetched from a server, a grid of category names fetched by a second
 * request, a search box, and a pull-to-refresh list, measuring each person's distance from a
 * stored position. The first fetch and the grid fetch start in onViewCreated. Search, a grid click
 * and a load-more broadcast all go through getTalents, which rebuilds list_talents from each
 * successful response. TalentsAdapter and WorkAdapter read the shared lists list_talents and
 * list_work directly. A location client started in onCreate writes the latest fix into lo1 and
 * la1; the adapter measures distance from MyApplication.lat and lon.
 */
package com.dd.jobhunter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dd.jobhunter.R;
import com.dd.jobhunter.activity.MyApplication;
import com.dd.jobhunter.activity.Talents_information;
import com.dd.jobhunter.bean.DidiJob;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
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

/**
 * 达人
 */
public class Talents_one_frg extends Fragment {
    private SharedPreferences sharedPreferences;
    /**
     * Backing list for TalentsAdapter; each successful getTalents response clears it and refills
     * it, so it never mixes results of two requests.
     */
    List<DidiJob> list_talents = new ArrayList<DidiJob>();
    PullableListView talentslist;
    TalentsAdapter adapter;
    Button bt;
    /**
     * Page size sent with load-more and grid requests; starts at 10 and grows by 10 on each
     * load-more broadcast (10, 20, 30...), so later requests ask for one larger page.
     */
    int num = 10;
    /**
     * Page number sent with requests; nothing in this class changes it, so these requests ask for
     * page 1.
     */
    int page = 1;
    /**
     * Size of list_talents just before the latest response replaced it; used as the scroll target
     * once the new rows are shown.
     */
    int poi = 0;
    /**
     * Backing list for WorkAdapter; each entry carries a category name used as a search keyword
     * when its grid cell is clicked.
     */
    List<DidiJob> list_work = new ArrayList<DidiJob>();
    /**
     * Created up front but attached to the grid only after the category response has filled
     * list_work.
     */
    WorkAdapter adapter2 = new WorkAdapter();
    EditText content;
    private GridView gridview;
    private LocationClient mLocationClient;
    private MyReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLocation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_second_job, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is registered before the first fetch, so a load-more broadcast can reach it
        // at any time after that, until the view is destroyed.
        receiver = new MyReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter(UPDATE_FINISH));
        // setview must run before the fetches, because their callbacks use talentslist and
        // gridview, which setview assigns.
        setview();
        // Initial load uses an empty keyword with the default size 10 and page 1.
        getTalents("", num, page);
        getWorkStyle();
    }

    /**
     * Earth radius in metres, so getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * lo1 and la1 receive the longitude and latitude of each fix from the location listener.
     */
    double lo1;
    double la1;
    double lo2;
    double la2;

    /**
     * Haversine great-circle distance, with latitude before longitude for each point. For (0,0)
     * and (0,1): a is 0 and b is about 0.0174533 rad, so s is about 0.0174533 rad, which times the
     * radius gives about 111319.49 m and returns "111319.5".
     */
    public static String getDistance(double lat_a,double lng_a,double lat_b,double lng_b){
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
                Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals first; the "0.0" pattern then keeps one decimal and no grouping
        // separators.
        s = Math.round(s * 10000) / 10000.0;
        // Locale.US fixes the decimal separator to '.', so the adapter can read the result back
        // with Double.parseDouble.
        DecimalFormat df=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数，不足的补0
        return df.format(s) ;
    }
    /**
     * 启动定位，并监听定位结果
     */

    private void startLocation() {
        mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        // Fixes arrive asynchronously on the listener; only the most recent one is kept in lo1 and
        // la1.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.e("location", location.getLongitude() + ":" + location.getLatitude());
                lo1 = location.getLongitude();
                la1 = location.getLatitude();
            }

            @Override
            public void onReceivePoi(BDLocation bdLocation) {

            }
        });
        if (mLocationClient != null) {
            // Starts the client only if it is not already running, then asks for a fix.
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
            mLocationClient.requestLocation();

            Log.d("LocSDK5", "我开始了");
        } else {
            Log.d("LocSDK5", "locClient is null or not started");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStop() {
        // Stops location updates while the fragment is not visible; the client was created and
        // started in onCreate.
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; skipping it would leave a receiver tied to
        // a destroyed view.
        getActivity().unregisterReceiver(receiver);
        // The adapter belongs to the destroyed list; a new view gets its own on its first response.
        adapter = null;
    }



    /**
     * Fetches the category grid. The response's data.desc_arr is an array of arrays whose
     * positions 0 to 3 map to name, pic, desc and shuoming.
     */
    private void getWorkStyle() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("code", "D00000002");
        utils.send(HttpRequest.HttpMethod.POST,
                "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=patch&a=get",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A response can arrive after the fragment is detached, when getActivity()
                        // and the views are no longer usable; it is then dropped.
                        if (!isAdded()) return;
                        try {
                            JSONObject jobj = new JSONObject(responseInfo.result);
                            System.out.println("-------result--------" + jobj.toString());
                            // An rcode of 0 marks success; any other value only shows a toast and
                            // leaves the grid as it was.
                            if (jobj.optInt("rcode") == 0) {
                                LogUtils.d("deeeeeeeeeeeeeeeeeeeeeeee");
                                // Clearing first keeps a repeated call from appending duplicates
                                // to the grid.
                                list_work.clear();
                                JSONArray arraydata = jobj.getJSONObject("data").optJSONArray("desc_arr");
                                for (int i = 0; i < arraydata.length(); i++) {
                                    JSONArray dataitem = arraydata.getJSONArray(i);
                                    DidiJob job = new DidiJob();
                                    job.setName(dataitem.getString(0));
                                    job.setPic(dataitem.getString(1));
                                    job.setDesc(dataitem.getString(2));
                                    job.setShuoming(dataitem.getString(3));
                                    list_work.add(job);
                                }
                                // Attaching the adapter here, after the list is filled, shows the
                                // whole grid at once.
                                gridview.setAdapter(adapter2);

                            } else {
                                Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Uses getView(), so it only works once onCreateView has returned a view.
     */
    private void setview() {
        content = (EditText) getView().findViewById(R.id.r_content);
        bt = (Button) getView().findViewById(R.id.r_soso);
        gridview = (GridView) getView().findViewById(R.id.r_gridView1);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell's category name becomes the search keyword, with the current num and
                // page.
                getTalents(list_work.get(position).getName(),num,page);

            }
        });


        talentslist = (PullableListView) getView().findViewById(R.id.content_view);
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.refresh_view);
        // Pull-up is turned off on the layout; HanListener handles its refresh callbacks.
        pullToRefreshLayout.setCanPullUp(false).setOnRefreshListener(new HanListener());
        //跳转到详情页面
        talentslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole DidiJob at that position is passed to the detail screen as the "date"
                // extra.
                startActivity(new Intent(getActivity(), Talents_information.class)
                        .putExtra("date", list_talents.get(position)));
            }
        });

        //搜索按钮
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed search asks for up to 100 results on page 1 but does not change the num
                // field, so a later load-more goes back to an empty keyword with num + 10.
                getTalents(content.getText().toString(), 100, 1);
            }
        });

    }

    //从网络中获取该界面的数据
    public void getTalents(String key, int num, final int page) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("cat", "3");
        params.addBodyParameter("keyword",key);
        params.addBodyParameter("num", String.valueOf(num));
        params.addBodyParameter("page", String.valueOf(page));
        Log.i("test",key+",size"+list_talents.size());
        utils.send(HttpRequest.HttpMethod.POST,
                "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface&c=product&a=filter",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Same detach guard as in getWorkStyle; later lines use getActivity() and
                        // talentslist.
                        if (!isAdded()) return;
                        try {
                            JSONObject jobj = new JSONObject(responseInfo.result);
                            System.out.println("-------result--------" + jobj.toString());
                            if (jobj.optInt("rcode") == 0) {
                                // Recorded before the clear so the old row count survives the
                                // rebuild.
                                poi = list_talents.size();
                                if (list_talents.size()>0){

                                    list_talents.clear();
                                }
                                // Each entry in data becomes a DidiJob; pic_show fills the picture
                                // list, and the nested sp object supplies face, username and tel.
                                JSONArray arraydata = jobj.optJSONArray("data");
                                for (int i = 0; i < arraydata.length(); i++) {
                                    JSONObject dataitem = arraydata.getJSONObject(i);
                                    DidiJob job = new DidiJob();
                                    job.setName(dataitem.optString("name"));
                                    job.setPic(dataitem.optString("pic"));
                                    job.setLongitude(dataitem.optString("lon"));
                                    job.setLatitude(dataitem.optString("lat"));
                                    job.setAddr(dataitem.optString("addr"));
                                    job.setDesc(dataitem.optString("desc"));
                                    job.setCode(dataitem.optString("code"));
                                    ArrayList<String> pictures = new ArrayList<String>();
                                    JSONArray arry_list = dataitem.optJSONArray("pic_show");
                                    System.out.println("图片地址qian" + arry_list.length());
                                    for (int j = 0; j < arry_list.length(); j++) {
                                        pictures.add(arry_list.getString(j));
                                        System.out.println("图片地址" + arry_list.getString(j));
                                    }
                                    job.setPic_show(pictures);
                                    JSONObject sp = dataitem.optJSONObject("sp");
                                    job.setFace(sp.optString("face"));
                                    job.setUsername(sp.optString("username"));
                                    job.setTel(sp.optString("tel"));
                                    list_talents.add(job);

                                }
                                // The adapter is created on the view's first successful response.
                                // Later responses only notify it, so the scroll jump happens only on
                                // refreshes after the first.
                                if (adapter == null) {
                                    adapter = new TalentsAdapter();
                                    talentslist.setAdapter(adapter);

                                } else {
                                    adapter.notifyDataSetChanged();
                                    // When the row count changed, the list scrolls to the old
                                    // count; after a load-more from 10 to 20 rows that is index
                                    // 10, the first row past the old end.
                                    if (poi != list_talents.size()){
                                        talentslist.smoothScrollToPosition(poi);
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
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Both callbacks post an empty message with zero delay to a Handler created on the main
     * thread. The finish call therefore runs after the current callback returns, not inside it.
     */
    class HanListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 0);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                    Intent intent = new Intent();
                    // Load-more is routed through a broadcast. MyReceiver then grows num and
                    // refetches.
                    intent.setAction(UPDATE_FINISH);
                    // The broadcast carries the same action as the filter MyReceiver was
                    // registered with in onViewCreated, so it reaches that receiver.
                    getActivity().sendBroadcast(intent);
                }
            }.sendEmptyMessageDelayed(0, 0);
        }

    }

    /**
     * Action shared by the sender in onLoadMore and the receiver's filter; the two must match for
     * load-more to work.
     */
    private static final String UPDATE_FINISH = "data_should_update";

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action, and the check repeats that rule inside the
            // receiver.
            if (intent.getAction().equals(UPDATE_FINISH)) {
                // Each broadcast adds 10 to the requested page size and refetches with an empty
                // keyword, so the list grows to 20, 30 and so on.
                num += 10;
                getTalents("", num, page);
                // Runs right away on the current list; the refetch notifies the adapter again when
                // its response arrives.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rows are read straight from list_talents, and each row's id is its position.
     */
    public class TalentsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_talents.size();
        }

        @Override
        public Object getItem(int position) {
            return list_talents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A view holder stored as the row's tag avoids repeating the findViewById lookups when
            // a row is recycled.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_talents, null);
                viewHolder.item_distance = (TextView) convertView.findViewById(R.id.r_distance1);
                viewHolder.item_neirong = (TextView) convertView.findViewById(R.id.r_neirong);
                viewHolder.item_xingming= (TextView) convertView.findViewById(R.id.r_mingcheng);
                viewHolder.xiangpian= (ImageView) convertView.findViewById(R.id.r_xiangpian);

                viewHolder.item_name = (TextView) convertView.findViewById(R.id.r_name);
                viewHolder.item_phone = (TextView) convertView.findViewById(R.id.r_phone);
                viewHolder.item_diqu = (TextView) convertView.findViewById(R.id.r_diqu2);
                viewHolder.tupian = (ImageView)convertView.findViewById(R.id.r_tupian);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DidiJob item = list_talents.get(position);

            // A new BitmapUtils is built on each bind; the face image loads only when its URL is
            // non-empty.
            BitmapUtils bit = new BitmapUtils(getActivity());
            if (!TextUtils.isEmpty(item.getFace())){
                bit.display(viewHolder.xiangpian, item.getFace());
            }
            viewHolder.item_neirong.setText(item.getDesc());
            viewHolder.item_xingming.setText(item.getUsername());

            // An empty address shows a placeholder text instead.
            if (TextUtils.isEmpty(item.getAddr())) {
                viewHolder.item_diqu.setText("未知");
            } else {
                if (!TextUtils.isEmpty(item.getAddr())){
                    viewHolder.item_diqu.setText(item.getAddr());
                }
            }
            viewHolder.item_name.setText(item.getName());
            viewHolder.item_phone.setText(item.getTel());

            // Distance is measured only when both coordinates are present, from MyApplication.lat
            // and lon to the item's position; both strings must parse as numbers.
            if (!TextUtils.isEmpty(item.getLongitude())&&!TextUtils.isEmpty(item.getLatitude())){
                String distance = getDistance(MyApplication.lat,MyApplication.lon,
                        Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
                Double dist = Double.parseDouble(distance);
                // Over 1000 m, the kilometre value is cut at the decimal point: 2537.4 becomes
                // 2.5374, then "2" plus the kilometre unit. At 1000 or below, the metre string is
                // shown as is, e.g. "850.3" plus the metre unit.
                if (dist > 1000){
                    distance = dist/1000+"";
                    distance = distance.split("\\.")[0];
                    distance = distance+"公里";
                    viewHolder.item_distance.setText(distance);

                }else {
                    viewHolder.item_distance.setText(distance+"米");
                }

            }
            Log.i("disr",MyApplication.lon+","+MyApplication.lat+","+item.getLongitude()+","+item.getLatitude());

            // These four views are filled above but hidden on every bind, so a row shows only the
            // distance, description, name and face image.
            viewHolder.item_xingming.setVisibility(View.GONE);
            viewHolder.item_diqu.setVisibility(View.GONE);
            viewHolder.item_phone.setVisibility(View.GONE);
            viewHolder.tupian.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView item_neirong,item_xingming,item_diqu,item_phone;
            TextView item_name, item_xingbie, item_nianlin, item_ziliao;
            ImageView xiangpian,tupian;
            TextView item_distance;
        }
    }

   /**
    * Backs the category grid; each cell shows only the entry's name, read from list_work by
    * position.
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

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Each cell inflates item_work, and its holder keeps the one TextView that shows
                // the name.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_work, null);
                viewHolder.item_name= (TextView) convertView.findViewById(R.id.r_work1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DidiJob item = list_work.get(position);
            viewHolder.item_name.setText(item.getName());

            return convertView;
        }

        class ViewHolder {
            TextView item_bao,item_search,item_name;
            ImageView xiangpian;
        }
    }
   }
