/*
 * Grid adapter that shows one image per address string. setData swaps in a new list and redraws
 * the grid.
 */
package com.dd.jobhunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dd.jobhunter.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 图片网格的适配器，每格显示一个地址的图片
 */
public class ImageViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so the grid can be shown before setData. setData keeps the caller's own list,
	 * so later edits to that list appear on the next redraw.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	public ImageViewAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list passed to setData counts as zero cells.
		return list == null ? 0 : list.size();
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
		// A recycled cell is reused, but display is called on every call, so the cell always shows
		// this position's address.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.imageview_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.iv_img);
		new BitmapUtils(context).display(img, list.get(position));
		return convertView;
	}
}
