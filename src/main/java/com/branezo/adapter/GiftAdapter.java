/*
 * Binds each gift to a row with its name and point cost; a point of 200 shows as "200积分".
 */
package com.branezo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.bean.Gift;

import java.util.List;

/**
 * 礼品列表：名称和所需积分
 */
public class GiftAdapter extends BaseListAdapter<Gift> {

	public GiftAdapter(List<Gift> gifts, Context context) {
		super(gifts, context, R.layout.gift_item);
	}

	@Override
	protected void bindView(View view, Gift gift) {
		((TextView) view.findViewById(R.id.gift_name)).setText(gift.getName());
		((TextView) view.findViewById(R.id.gift_point)).setText(gift.getPoint() + "积分");
	}
}
