/*
 * Pager adapter that hands out fragments from a caller-supplied list by position; the page count
 * is the list's size, so the list must not be null.
 */
package com.dd.jobhunter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页两个标签页的适配器
 */
public class MianFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> list;

	public MianFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
