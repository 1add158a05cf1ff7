/*
 * Watches every touch that passes through the layout and turns one long enough drag per gesture
 * into a refresh or load-more callback for its first Pullable child. A downward drag fires
 * onRefresh only when the child is at its top and no refresh is running. An upward drag fires
 * onLoadMore when the child is at its bottom. Each event is still passed on to super, so the child
 * keeps scrolling normally.
 */
package com.branezo.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的布局，内容为实现了Pullable的子View
 */
public class PullToRefreshLayout extends LinearLayout {
	private OnRefreshListener mListener;
	private boolean refreshing;
	private boolean pulled;
	private float downY;
	private float pullDistance;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The threshold is 60dp in pixels; at density 2.0 a drag of more than 120 px triggers.
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新结束
	 * @param refreshResult 0成功，1失败
	 */
	public void refreshFinish(int refreshResult) {
		// Clearing refreshing is what allows the next pull-down to fire; until this is called
		// after onRefresh, no further refresh starts.
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// pulled is reset on each new touch, so a single gesture fires at most one callback.
			pulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			Pullable pullable = getPullable();
			if (!pulled && mListener != null && pullable != null) {
				if (dy > pullDistance && !refreshing && pullable.canPullDown()) {
					pulled = true;
					refreshing = true;
					mListener.onRefresh(this);
				} else if (dy < -pullDistance && pullable.canPullUp()) {
					pulled = true;
					mListener.onLoadMore(this);
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns the first child that implements Pullable, or null, in which case no callback fires.
	 */
	private Pullable getPullable() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				return (Pullable) getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * 刷新加载回调接口
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
