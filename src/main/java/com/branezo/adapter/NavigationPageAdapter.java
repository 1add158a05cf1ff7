/*
 * Each page is a new ImageView added to the container on instantiate and removed on destroy. The
 * view itself serves as the page key, and isViewFromObject compares by identity.
 */
package com.branezo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 轮播图，页码一直增加，按图片数取模循环显示
 */
public class NavigationPageAdapter extends PagerAdapter {
	private int[] resId;

	public NavigationPageAdapter(int[] resId) {
		this.resId = resId;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// With three images, page 7 shows resId[1]. The array must be non-empty, because a length
		// of zero makes the modulo throw.
		imageView.setImageResource(resId[position % resId.length]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
