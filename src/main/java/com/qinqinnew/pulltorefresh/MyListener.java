/*
 * Listener for PullToRefreshLayout. Each callback ends its pull through a main-thread message, and
 * loading more also sends a "load_finish" broadcast, which whoever shows the list can use to fetch
 * data again.
 */
package com.qinqinnew.pulltorefresh;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 工作列表的下拉刷新、上拉加载监听；加载时发"load_finish"广播让列表重新取数据
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	private Context context;

	public MyListener(Context context) {
		this.context = context;
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Posting with zero delay makes the finish run after the current touch handling returns
		// rather than inside it. A no-argument Handler binds to the calling thread's Looper.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
				// loadmoreFinish runs first, so the layout is already idle when the broadcast is
				// sent.
				context.sendBroadcast(new Intent("load_finish"));
			}
		}.sendEmptyMessageDelayed(0, 0);
	}
}
