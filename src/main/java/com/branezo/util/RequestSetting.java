/*
 * Gives no extra headers and Volley's default timeout and retry count. The class and its methods
 * are not final, so a subclass can override any one of them.
 */
package com.branezo.util;

import com.android.volley.DefaultRetryPolicy;

import java.util.Collections;
import java.util.Map;

/**
 * 请求设置：请求头、超时时间、重试次数
 */
public class RequestSetting {

	/**
	 * Volley的默认设置，不加额外请求头
	 */
	public static final RequestSetting DEFAULT = new RequestSetting();

	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	public int getTimeout() {
		return DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
	}

	public int getRetry() {
		return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
	}
}
