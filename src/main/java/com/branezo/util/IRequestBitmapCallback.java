package com.branezo.util;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface IRequestBitmapCallback {
	/*
	 * @param response 正常返回值
	 */
	void onResponse(Bitmap response);
	/*
	 * @param error 错误对象
	 */
	void failResponse(VolleyError error);
}
