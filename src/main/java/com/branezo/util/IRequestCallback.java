package com.branezo.util;

import com.android.volley.VolleyError;

public interface IRequestCallback {

	/**
	 * 正常返回值
	 * 
	 * @param response 正常返回值
	 */
	void onResponse(String response);

	/**
	 * 验证失败返回的值
	 * @param code 自定义Code
	 * @param s 自定义返回消息
	 */
	void failResponse(int code, String s);

	/**
	 * 错误
	 * @param error 错误对象
	 */
	void errorResponse(VolleyError error);
}
