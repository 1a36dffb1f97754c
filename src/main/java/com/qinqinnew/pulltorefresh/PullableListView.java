/*
 * ListView that tells PullToRefreshLayout whether it sits at its top or bottom edge; an empty list
 * allows both pulls.
 */
package com.qinqinnew.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在PullToRefreshLayout里的列表，告诉它能否下拉或上拉
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*列表在顶部时可以下拉*/
	public boolean canPullDown() {
		// At the top means the first item is visible and its top is not above the list's top.
		return getCount() == 0 || (getFirstVisiblePosition() == 0
				&& getChildAt(0) != null && getChildAt(0).getTop() >= 0);
	}

	/*列表在底部时可以上拉*/
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// Child indices count from the first visible row, so the last visible row is child (last -
		// first); positions 5 to 9 give child 4.
		int last = getLastVisiblePosition() - getFirstVisiblePosition();
		return getLastVisiblePosition() == getCount() - 1 && getChildAt(last) != null
				&& getChildAt(last).getBottom() <= getHeight();
	}
}
