/* Stand-in for SwipeMenuListView's SwipeMenuCreator: fills in the menu of each row. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
