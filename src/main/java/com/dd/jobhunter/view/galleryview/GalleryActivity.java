/*
 * Full-screen picture browser that reads an address array from the "ImageUrl" extra and shows one
 * ImageView per page, each loaded by BitmapUtils. A missing extra becomes an empty array, so the
 * pager shows no pages instead of failing on a null length.
 */
package com.dd.jobhunter.view.galleryview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dd.jobhunter.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 大图浏览：一页一张，显示"ImageUrl"里的图片
 */
public class GalleryActivity extends Activity {

	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);
		urls = getIntent().getStringArrayExtra("ImageUrl");
		if (urls == null) {
			urls = new String[0];
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pic_content);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, so the view and the object match by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(GalleryActivity.this);
				new BitmapUtils(GalleryActivity.this).display(img, urls[position]);
				// The page is added to the container here and removed again in destroyItem, as
				// ViewPager requires of its adapter.
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
