/*
 * Frame layout whose first child must be a PullableListView. It watches touch down and up and, on
 * release, decides whether the gesture was a pull-down refresh or a pull-up load. A single state
 * field allows only one action at a time, and the listener must call refreshFinish or
 * loadmoreFinish to return to INIT. Until it does, further pulls are ignored and a status line
 * stays visible over the list.
 */
package com.qinqinnew.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包住一个列表：列表在顶部时下拉松手刷新，在底部时上拉松手加载更多；
 * 刷新或加载结束前不开始下一次
 */
public class PullToRefreshLayout extends FrameLayout {

	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	private int state = INIT;
	private boolean canPullUp = true;
	private float downY;
	private boolean atTop, atBottom;
	private OnRefreshListener listener;
	private TextView stateText;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		stateText = new TextView(getContext());
		stateText.setVisibility(View.GONE);
		// Added after inflation, so the list stays child 0, which dispatchTouchEvent relies on.
		addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void setState(int to) {
		state = to;
		// Any state other than REFRESHING gets the loading text; in INIT the text is hidden
		// anyway.
		stateText.setText(to == REFRESHING ? "正在刷新..." : "正在加载...");
		stateText.setVisibility(to == INIT ? View.GONE : View.VISIBLE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns this so it can be chained with other setup calls.
	 */
	public PullToRefreshLayout setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
		return this;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		PullableListView list = (PullableListView) getChildAt(0);
		// The pull threshold is 60dp in pixels, for example 180 px at density 3.
		float pullDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Edges are sampled at touch-down, so a pull counts only if the list was already at
			// that edge when the finger went down.
			atTop = list.canPullDown();
			atBottom = list.canPullUp();
			break;
		case MotionEvent.ACTION_UP:
			// Only the net distance between down and up counts. With a 180 px threshold, down at y
			// 100 and up at y 300 gives 200 and starts a refresh if atTop; a reverse 200 px move
			// starts a load if atBottom and loading is enabled.
			float dy = ev.getY() - downY;
			if (state == INIT && listener != null) {
				if (dy > pullDist && atTop) {
					setState(REFRESHING);
					listener.onRefresh(this);
				} else if (dy < -pullDist && atBottom && canPullUp) {
					setState(LOADING);
					listener.onLoadMore(this);
				}
			}
			break;
		}
		// Every event still goes on to the list, so it keeps scrolling; this layout only observes
		// the gesture.
		return super.dispatchTouchEvent(ev);
	}

	/*刷新结束*/
	public void refreshFinish(int refreshResult) {
		// A finish call for the other action is ignored, so refreshFinish cannot end a load in
		// progress.
		if (state == REFRESHING) {
			setState(INIT);
		}
	}

	/*加载结束*/
	public void loadmoreFinish(int refreshResult) {
		if (state == LOADING) {
			setState(INIT);
		}
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
