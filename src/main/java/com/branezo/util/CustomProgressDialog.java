/*
 * A dialog with no title and the progress layout; touching outside it does not dismiss it, while
 * the default cancelable setting is left unchanged.
 */
package com.branezo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.branezo.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_progress_dialog);
		setCanceledOnTouchOutside(false);
	}
}
