/*
 * Tests RequestManager against the server: how each reply is routed to onResponse, failResponse or
 * errorResponse, expiring the cache record for a url, and the stub image for an empty url. call
 * posts a phone and password, stores the callback's outcome in result as a tagged string, and
 * waits for it on the main looper.
 */
package com.branezo.util;

import android.app.Activity;
import android.widget.ImageView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.ServerTestBase;
import com.branezo.activity.AboutUsActivity;
import com.branezo.bean.UrlInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RequestManagerTest extends ServerTestBase {
	private Activity activity;
	/**
	 * A one-element array lets the anonymous callback write it; call clears it first so await sees
	 * only the new answer.
	 */
	private final String[] result = new String[1];

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	}

	private String call(RequestManager rm, String url, String password) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", "13800000000");
		map.put("password", password);
		result[0] = null;
		rm.callURL(activity, url, map, new IRequestCallback() {
			public void onResponse(String response) {
				result[0] = "ok:" + response;
			}
			public void failResponse(int code, String s) {
				result[0] = "fail:" + code + ":" + s;
			}
			public void errorResponse(VolleyError error) {
				result[0] = "error";
			}
		}, true);
		await(() -> result[0] != null);
		return result[0];
	}

	/**
	 * Counts live Volley NetworkDispatcher threads, compared before and after the calls.
	 */
	private static long dispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void envelopeAndErrors() throws Exception {
		long threads = dispatchers();
		// The right password reaches onResponse with the user data; a wrong one reaches
		// failResponse with code 0 and the server's message.
		assertTrue(call(RequestManager.getInstance(), "um/login.do", "123456").matches("ok:\\{.*\"nickname\":\"小明\".*"));
		assertEquals("fail:0:密码错误", call(RequestManager.getInstance(), "um/login.do", "x"));
		// The external instance takes a full url and hands the whole reply, code 0 included, to
		// onResponse.
		assertTrue(call(RequestManager.getExternalInstance(), "http://server.example/app/mob/um/login.do", "x")
				.startsWith("ok:{\"code\":0"));
		// With the server stopped the call ends in errorResponse.
		server.stop();
		assertEquals("error", call(RequestManager.getInstance(), "um/login.do", "123456"));
		// every call goes through the application's one queue
		assertEquals(threads, dispatchers());
	}

	@Test
	public void markURLExpireGivesANewCacheKey() throws Exception {
		login();
		// A logged-in call is recorded under the full url with loginId and the parameters
		// appended.
		call(RequestManager.getInstance(), "um/login.do", "123456");
		UrlInfo first = DBUtil.getAllUrlInfo().get(0);
		assertTrue(first.getUrl().startsWith("http://server.example/app/mob/um/login.do?loginId=13800000000&"));
		// Expiring drops the record; after a 5 ms pause the next call writes it again with a
		// different ts.
		RequestManager.getInstance().markURLExpire("um/login.do");
		assertEquals(0, DBUtil.getAllUrlInfo().size());
		Thread.sleep(5);
		call(RequestManager.getInstance(), "um/login.do", "123456");
		assertNotEquals(first.getTs(), DBUtil.getUrlInfo(first.getUrl()).getTs());
	}

	@Test
	public void loadImageWithoutUrlShowsStub() {
		ImageView view = new ImageView(activity);
		// An empty url shows icon_stub right away, with no request made.
		RequestManager.getInstance().loadImage(activity, "", view);
		assertEquals(R.drawable.icon_stub, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
