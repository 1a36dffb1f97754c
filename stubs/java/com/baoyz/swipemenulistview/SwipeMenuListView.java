/* Stand-in for SwipeMenuListView: a ListView whose rows carry a menu of buttons at their right end.
   A leftward swipe on a row shows its menu, a rightward swipe hides it, and a tap on a menu button
   reports (row position, menu, button index) to the OnMenuItemClickListener. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            recordDown(ev);
        } else if (action == MotionEvent.ACTION_UP && isHorizontalSwipe(ev)) {
            // The menu opens or closes only once the finger lifts, with no drag or animation,
            // whereas the library's rows slide with the finger and settle open or closed.
            finishSwipe(ev);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel); // reset the list's own touch state; no item click
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A leftward swipe shows the menu of the row it started on, a rightward one hides it. */
    private void finishSwipe(MotionEvent ev) {
        showMenu(downPosition, ev.getX() < downX);
        downPosition = INVALID_POSITION;
    }

    private void recordDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return downPosition != INVALID_POSITION && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** Shows the menu of the row at the list position (hiding any other), or hides it. */
    private void showMenu(int position, boolean show) {
        View target = getChildAt(position - getFirstVisiblePosition());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Row) ((Row) child).setMenuVisible(show && child == target);
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** A list row: [the inner adapter's view, weight 1][the menu, GONE until swiped]. */
    private final class Row extends LinearLayout implements View.OnClickListener {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;

        /**
         * Showing the menu gives it room beside the content, which shrinks to fit, while the
         * library keeps the menu past the row's right edge and slides the content over to reveal
         * it.
         */
        Row(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setOrientation(HORIZONTAL);
            setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContent(content);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            menuView.setVisibility(GONE);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.getBackground());
                if (item.getIcon() != 0) button.setImageResource(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setTag(Integer.valueOf(i));
                button.setOnClickListener(this);
                int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
                menuView.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (view == content) return;
            if (content != null) removeView(content);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(view, 0, new LinearLayout.LayoutParams(0, height, 1f));
            content = view;
        }

        void setMenuVisible(boolean visible) {
            menuView.setVisibility(visible ? VISIBLE : GONE);
        }

        @Override
        public void onClick(View button) {
            setMenuVisible(false);
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(position, menu, (Integer) button.getTag());
            }
        }
    }

    /** Wraps the app's adapter: forwards everything, but wraps each row view in a Row. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = inner.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                // No view type is set on the menu before the creator runs, unlike the library,
                // which sets the adapter's item view type so menus can differ by row type.
                if (menuCreator != null) menuCreator.create(menu);
                row = new Row(getContext(), content, menu);
            } else {
                row.setContent(content);
                row.setMenuVisible(false);
            }
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
