/*
 * Passes the raw response body to the callback without reading any code envelope.
 */
package com.branezo.util;

public class ExternalRequestManager extends RequestManager {

	@Override
	protected void handleResponse(String response,IRequestCallback irc) {
		irc.onResponse(response);
	}
}
