/*
 * Binds each medicine in the user's box to a row that shows only its name.
 */
package com.branezo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.bean.UserDrug;

import java.util.List;

/**
 * 药箱中的药品
 */
public class DrugBoxAdapter extends BaseListAdapter<UserDrug> {

	public DrugBoxAdapter(List<UserDrug> drugs, Context context) {
		super(drugs, context, R.layout.drug_item);
	}

	@Override
	protected void bindView(View view, UserDrug drug) {
		((TextView) view.findViewById(R.id.drug_name)).setText(drug.getName());
	}
}
