/*
 * ArrayAdapter over Indications that shows each name in a TextView row and tracks one selected
 * position, drawn with selectedBg while the other rows use normalBg. Tapping a row stores its
 * position, redraws the list and then notifies the optional listener. setSelectedPositionNoNotify
 * changes the selection without a redraw. A single click listener is shared by all rows, and each
 * row's position travels in its tag.
 */
package com.branezo.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.bean.Indication;

import java.util.List;

/**
 * 选择列表的适配器，每行显示名称，选中行用选中背景
 */
public class TextAdapter extends ArrayAdapter<Indication> {
	/**
	 * -1 means no row is selected, so every row starts with normalBg.
	 */
	private int selectedPosition = -1;
	private int selectedBg;
	private int normalBg;
	/**
	 * Applied in sp to every row; it stays 0 until setTextSize is called.
	 */
	private float textSize;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener onClickListener;

	public TextAdapter(Context context, int resource, List<Indication> listData, int selectedBg, int normalBg) {
		super(context, resource, listData);
		this.selectedBg = selectedBg;
		this.normalBg = normalBg;
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// selectedPosition is updated before the listener runs, so the listener sees the
				// new value.
				selectedPosition = (Integer) view.getTag();
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPosition);
				}
			}
		};
	}

	/**
	 * 设置选中行，不刷新列表
	 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPosition = position;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.choose_item, parent, false);
		}
		// The tag is reset on every bind because a recycled row can land at a different position;
		// the shared listener reads it back as an Integer.
		view.setTag(position);
		view.setText(getItem(position).getName());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// The background is set for unselected rows too, so a recycled row that was highlighted
		// goes back to normalBg.
		view.setBackgroundResource(position == selectedPosition ? selectedBg : normalBg);
		view.setOnClickListener(onClickListener);
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * 行点击事件
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
