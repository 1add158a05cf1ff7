/*
 * Highlights the dot that matches the carousel page and blurs all the others.
 */
package com.branezo.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.branezo.R;

/**
 * 轮播图翻页时移动圆点
 */
public class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
	private ImageView[] imageViews;

	public NavigationPageChangeListener(ImageView[] imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < imageViews.length; i++) {
			// The carousel reports endless pages, so the position is reduced modulo the dot count;
			// with four dots, page 9 focuses dot 1.
			imageViews[i].setBackgroundResource(i == position % imageViews.length ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
