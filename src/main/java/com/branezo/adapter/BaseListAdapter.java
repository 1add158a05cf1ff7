/*
 * Shared base for the list adapters: it holds the backing list, a context and the row layout id,
 * and subclasses only fill a row in bindView. Count and items are read straight from the stored
 * list reference, so changes to that list appear after notifyDataSetChanged.
 */
package com.branezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的公共部分：数据、行布局
 */
abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Context context;
	private int layoutId;

	BaseListAdapter(List<T> list, Context context, int layoutId) {
		this.list = list;
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the ListView offers no recycled view. A recycled view keeps
		// its old contents until bindView runs, so subclasses must set every field they show.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		bindView(convertView, list.get(position));
		return convertView;
	}

	/**
	 * 把一行数据填到行布局上
	 */
	protected abstract void bindView(View view, T item);
}
