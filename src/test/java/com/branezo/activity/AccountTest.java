/*
 * Drives the account screens end to end against the server that ServerTestBase starts: the login
 * gate, login itself, password recovery by SMS code, the address and nickname settings, and the
 * points screen. Each test builds its activities directly, fills fields through the small helpers
 * below, and then uses await to wait for the toast or finish that the server's answer brings.
 * Activities started by a click are read back with next and fed into the next build, so the tests
 * follow the app's own navigation order.
 */
package com.branezo.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.ServerTestBase;
import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;
import com.branezo.util.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTestBase {
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Text is set before the click so the button's handler reads the new value.
	 */
	private static void put(Activity a, int id, String s, int button) {
		((TextView) a.findViewById(id)).setText(s);
		click(a, button);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main looper until the latest toast has exactly this text; if the previous toast
	 * already has the same text it passes at once, so consecutive expected toasts in a test must
	 * differ.
	 */
	private static void toast(String s) throws Exception {
		await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Gives the resource id the image's drawable was created from, so icon states compare as
	 * R.drawable ids.
	 */
	private static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Only ACTION_DOWN is sent, which is enough for touch listeners that swap icons; with no
	 * ACTION_UP no click follows.
	 */
	private static void touch(Activity a, int id) {
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void gateAndLogin() throws Exception {
		// startServer clears AppConfig.user, so with nobody logged in the gated screens finish or
		// hand over to LoginActivity.
		Activity p = Robolectric.buildActivity(UserPointActivity.class).create().get();
		assertTrue(p.isFinishing());
		next(Robolectric.buildActivity(AddressActivity.class).create().get(), LoginActivity.class);
		next(Robolectric.buildActivity(NicknameActivity.class).create().get(), LoginActivity.class);
		assertTrue(StringUtil.isEmpty("") && !StringUtil.isEmpty("13800000000"));
		// LoginActivity is built from the intent that UserPointActivity started, so it gets the
		// same extras as in the app.
		Activity a = Robolectric.buildActivity(LoginActivity.class, next(p, LoginActivity.class)).setup().get();
		touch(a, R.id.username);
		assertEquals(R.drawable.phone_input_active, icon(a, R.id.phone_icon));
		touch(a, R.id.password);
		assertEquals(R.drawable.phone_input, icon(a, R.id.phone_icon));
		assertEquals(R.drawable.pass_input_active, icon(a, R.id.pass_icon));
		// Validation runs in order: empty phone, then empty password, then a wrong password that
		// the server rejects.
		click(a, R.id.login_btn);
		toast("请输入手机号");
		put(a, R.id.username, "13800000000", R.id.login_btn);
		toast("请输入密码");
		put(a, R.id.password, "1", R.id.login_btn);
		toast("密码错误");
		click(a, R.id.find_password);
		next(a, FindPasswordActivity.class);
		// The seeded password logs in: the activity finishes, opens MainActivity and stores the
		// phone in the local database.
		put(a, R.id.password, "123456", R.id.login_btn);
		await(a::isFinishing);
		next(a, MainActivity.class);
		assertEquals("13800000000", DBUtil.selectUser().getPhone());
	}

	@Test
	public void findPassword() throws Exception {
		Activity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		put(a, R.id.username, "12345", R.id.send_code_btn);
		toast("请输入正确的手机号");
		// The SMS code is read from what the server prints to System.out, so stdout is captured
		// while the code is requested and put back in finally even if await times out.
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try {
			put(a, R.id.username, "13800000000", R.id.send_code_btn);
			await(() -> b.toString().contains("SMS"));
		} finally {
			System.setOut(out);
		}
		// With (?s) the greedy .* spans lines and the last ': ' followed by six digits is kept,
		// e.g. text ending in 'code: 123456' followed by a newline gives 123456.
		String code = b.toString().replaceAll("(?s).*: (\\d{6}).*", "$1");
		// Ten seconds into the countdown the button shows 40 to 59 seconds left; sixty seconds
		// later it has reset to its resend text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(text(a, R.id.send_code_btn).matches("[45]\\d秒后可重新发送"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取验证码", text(a, R.id.send_code_btn));
		// Submit checks the code field, then the new password, then the code against the server,
		// so each step fills in one more field.
		click(a, R.id.submit_btn);
		toast("请输入验证码");
		put(a, R.id.validation_code, "0", R.id.submit_btn);
		toast("请输入新密码");
		put(a, R.id.new_password, "abc", R.id.submit_btn);
		toast("验证码错误");
		put(a, R.id.validation_code, code, R.id.submit_btn);
		toast("密码修改成功");
		next(a, LoginActivity.class);
		// The new password must be written to the first user of the server's data.
		assertEquals("abc", server.data.getJSONArray("users").getJSONObject(0).getString("password"));
	}

	@Test
	public void settingsAddressAndNickname() throws Exception {
		login();
		ActivityController<UserSettingActivity> c = Robolectric.buildActivity(UserSettingActivity.class).setup();
		Activity a = c.get();
		// The screen loads the user's address from the server; pause and resume make it show the
		// loaded values in its fields.
		await(() -> AppConfig.user.getAddress() != null);
		c.pause().resume();
		assertEquals("13800000000小明北京市海淀区", text(a, R.id.phone) + text(a, R.id.nickname) + text(a, R.id.address));
		click(a, R.id.address_row);
		Activity d = Robolectric.buildActivity(AddressActivity.class, next(a, AddressActivity.class)).setup().get();
		put(d, R.id.address, "", R.id.submit_btn);
		toast("地址不可以为空");
		put(d, R.id.address, "上海市", R.id.submit_btn);
		await(d::isFinishing);
		assertEquals("上海市", server.data.getJSONArray("users").getJSONObject(0).getString("address"));
		click(a, R.id.nickname_row);
		Activity n = Robolectric.buildActivity(NicknameActivity.class, next(a, NicknameActivity.class)).setup().get();
		put(n, R.id.nickname, "", R.id.submit_btn);
		toast("昵称不可以为空");
		put(n, R.id.nickname, "小刚", R.id.submit_btn);
		await(n::isFinishing);
		// Local and server nicknames are joined so one assertion checks both.
		assertEquals("小刚小刚", AppConfig.user.getNickname() + server.data.getJSONArray("users").getJSONObject(0).getString("nickname"));
	}

	@Test
	public void points() throws Exception {
		login();
		Activity a = Robolectric.buildActivity(UserPointActivity.class).setup().get();
		ListView l = a.findViewById(R.id.gift_list);
		// The gift list fills with three rows from the server, and the label shows the 100 points
		// that login seeds.
		await(() -> l.getCount() == 3);
		assertEquals("100积分", text(a, R.id.user_point));
		click(a, R.id.point_rule);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
