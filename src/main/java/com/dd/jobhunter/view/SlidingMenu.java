/*
 * Horizontal scroll view that places a menu and a content panel side by side inside one wrapper
 * child and shows one of them by scroll position. Scroll x 0 reveals the menu, and scroll x equal
 * to the menu width shows only the content. The wrapper's first two children must be the menu and
 * the content.
 */
package com.dd.jobhunter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dd.jobhunter.R;

/**
 * 侧滑菜单：菜单宽为屏宽减去rightPadding，内容宽为屏宽，开始时菜单收起
 */
public class SlidingMenu extends HorizontalScrollView {

	private int rightPadding;
	private int menuWidth;
	private boolean once;
	private boolean isOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		// Read from the layout attribute, falling back to 50dp converted to pixels for this
		// display, for example 150 px at density 3.
		rightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
						getResources().getDisplayMetrics()));
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths are set only on the first measure. For example, a 1080 px screen with 150 px
		// padding gives a 930 px menu and 1080 px content, a 2010 px strip.
		if (!once) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			View menu = wrapper.getChildAt(0);
			View content = wrapper.getChildAt(1);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			menuWidth = screenWidth - rightPadding;
			menu.getLayoutParams().width = menuWidth;
			content.getLayoutParams().width = screenWidth;
			once = true;
		}
		// Called after the widths are set so that this very measure pass already uses them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The position is reapplied only when the layout changes, so ordinary layout passes keep
		// the current scroll. isOpen starts false, so the menu begins hidden.
		if (changed) {
			scrollTo(isOpen ? 0 : menuWidth, 0);
		}
	}

	/*打开或收起菜单*/
	public void toggle() {
		isOpen = !isOpen;
		// Jumps straight to the position without animation.
		scrollTo(isOpen ? 0 : menuWidth, 0);
	}
}
