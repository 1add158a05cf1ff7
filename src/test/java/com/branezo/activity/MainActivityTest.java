/*
 * Checks MainActivity as the launcher screen: its tabs and their login gate, the user tab's update
 * check and about page, and the app update flow. main builds the activity with an optional
 * "fragment" extra; shown idles the looper so the fragment transaction has run before the
 * container is read. update edits the server's version record before the activity starts, so its
 * first version check sees the change, and installed follows the download through the progress
 * dialog to the install intent.
 */
package com.branezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.ServerTestBase;
import com.branezo.fragment.ArticleFragment;
import com.branezo.fragment.DrugBoxFragment;
import com.branezo.fragment.ScanFragment;
import com.branezo.fragment.UserFragment;
import com.branezo.util.UpdateInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {
	private static MainActivity main(String fragment) {
		// A null extra leaves the default tab; userBoxFragment and scanFragment open the box and
		// scan tabs.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment", fragment);
		return Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	private static Object shown(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return a.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void start() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		ListView l = (ListView) a.findViewById(R.id.articleList);
		// Startup is complete once ten articles have loaded and the version check has answered;
		// with the seeded version no update dialog appears.
		await(() -> l.getCount() == 10 && UpdateInfoService.getAppVersion().getVersion() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tabs() throws Exception {
		// Logged out, the scan and box tabs each open LoginActivity and finish MainActivity, so
		// every pass builds a fresh activity.
		for (int id : new int[] {R.id.scanItem, R.id.boxItem}) {
			Activity a = main(null);
			a.findViewById(id).performClick();
			next(a, LoginActivity.class);
			assertTrue(a.isFinishing());
		}
		login();
		Activity a = main(null);
		a.findViewById(R.id.boxItem).performClick();
		assertTrue(shown(a) instanceof DrugBoxFragment);
		// The selected tab gets the menu text colour and its active icon.
		assertEquals(a.getColor(R.color.menu_text_bg), ((TextView) a.findViewById(R.id.box_text)).getCurrentTextColor());
		assertEquals(R.drawable.btn_bottom_box_active, shadowOf(((ImageView) a.findViewById(R.id.boxBtn)).getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.userItem).performClick();
		assertTrue(shown(a) instanceof UserFragment);
		a.findViewById(R.id.newsItem).performClick();
		assertTrue(shown(a) instanceof ArticleFragment);
		// Logged in, the scan tab starts ScanActivity instead of switching fragments.
		a.findViewById(R.id.scanItem).performClick();
		next(a, ScanActivity.class);
		assertTrue(shown(main("userBoxFragment")) instanceof DrugBoxFragment);
		assertTrue(shown(main("scanFragment")) instanceof ScanFragment);
	}

	@Test
	public void userTab() throws Exception {
		login();
		Activity a = main(null);
		a.findViewById(R.id.userItem).performClick();
		shown(a);
		a.findViewById(R.id.checkForUpdate).performClick();
		// The seeded version matches the app's, so the check reports it is current and the about
		// page shows 1.0.
		await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.aboutus).performClick();
		Activity about = Robolectric.buildActivity(AboutUsActivity.class, next(a, AboutUsActivity.class)).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}

	private MainActivity update(String key, Object value) {
		// External storage must be mounted for the download target.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.data.getJSONObject("version").put(key, value);
		return main(null);
	}

	@Test
	public void optionalUpdate() throws Exception {
		// A newer version number alone asks first with a plain dialog; confirming it starts the
		// download.
		Activity a = update("version", "1.1");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		installed(a);
	}

	@Test
	public void forcedUpdate() throws Exception {
		// isUpdate set to 1 forces the update, so the download starts without asking.
		installed(update("isUpdate", 1));
	}

	@Test
	public void failedDownload() throws Exception {
		// A url the server cannot serve makes the download fail: a toast shows and the progress
		// dialog is dismissed.
		server.data.getJSONObject("version").put("url", "http://medkit.example/files/missing.apk");
		update("isUpdate", 1);
		await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private static void installed(Activity a) throws Exception {
		// The download shows a ProgressDialog and then starts an ACTION_VIEW install intent for
		// Test.apk in external files, whose size must equal the file the server serves.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		File f = new File(a.getExternalFilesDir(null), "Test.apk");
		assertEquals(f.getPath(), i.getData().getPath());
		assertEquals(new File("stubs/server/files/iyao.apk").length(), f.length());
	}
}
