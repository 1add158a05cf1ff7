package com.branezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.branezo.bean.User;
import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend on a free port for each test and points the app's hosts at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0, "stubs/server/data.json");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		AppConfig.user = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where Volley answers, until the condition holds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The intent of the activity that a started last, which must be c. */
	protected static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The seeded user 13800000000 logged in, as LoginActivity leaves it. */
	protected static User login() {
		User user = new User();
		user.setPhone("13800000000");
		user.setNickname("小明");
		user.setPoint(100);
		AppConfig.user = user;
		DBUtil.saveUser(user.getPhone());
		return user;
	}
}
