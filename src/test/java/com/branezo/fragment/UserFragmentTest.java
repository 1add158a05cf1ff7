/*
 * Tests the user tab: its nickname, its links to settings, points, about and logout, and changing
 * the head image from the camera or the gallery, including a cancelled photo and an upload to a
 * stopped server. The camera path is finished by writing a PNG to the EXTRA_OUTPUT file and
 * calling the fragment's onActivityResult by hand, while the Media provider under the media
 * authority answers the platform's call for that file. width reads the head image's bitmap width,
 * so sizes tell which picture is shown.
 */
package com.branezo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.ServerTestBase;
import com.branezo.activity.AboutUsActivity;
import com.branezo.activity.LoginActivity;
import com.branezo.activity.MainActivity;
import com.branezo.activity.UserPointActivity;
import com.branezo.activity.UserSettingActivity;
import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends ServerTestBase {
	/**
	 * Clicks and checks which activity was started.
	 */
	private static void open(Activity a, int id, Class<?> c) {
		a.findViewById(id).performClick();
		next(a, c);
	}

	/**
	 * Idles after the click so the fragment switch has completed.
	 */
	private static void tab(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ImageLoader delivers its batch 100 ms later
	private static int width(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ImageView v = a.findViewById(R.id.headImage);
		// Gives 0 while the view has no bitmap, so await keeps waiting.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	// MediaStore's scan_file, called by the platform for a targetSdk<30 app's file:// EXTRA_OUTPUT
	static class Media extends SearchRecentSuggestionsProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers every call with the file named by its argument as a file Uri under EXTRA_STREAM.
		 */
		public Bundle call(String m, String a, Bundle e) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
			return b;
		}
	}

	@Test
	public void userTab() throws Exception {
		login();
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(a, R.id.userItem);
		assertEquals("小明", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
		open(a, R.id.edit_area, UserSettingActivity.class);
		open(a, R.id.userPoint, UserPointActivity.class);
		open(a, R.id.aboutus, AboutUsActivity.class);
		// The provider must be registered before the camera is chosen.
		Robolectric.setupContentProvider(Media.class, "media");
		a.findViewById(R.id.headImage).performClick();
		// Item 0 starts the camera with an EXTRA_OUTPUT Uri; a 200 px PNG is written there and
		// request 1 reported as OK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Uri u = shadowOf(a).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(u.getPath()));
		a.getFragmentManager().findFragmentById(R.id.fragment_container).onActivityResult(1, Activity.RESULT_OK, null);
		// Each upload sets the image path with a counter suffix, -1 for the first and -2 for the
		// second; the first shows 40 px wide.
		await(() -> "/img/head/13800000000-1.jpg".equals(AppConfig.user.getImg()));
		assertEquals(40, width(a));
		// shown again, the tab loads the uploaded image from the server (halved)
		tab(a, R.id.newsItem);
		tab(a, R.id.userItem);
		await(() -> width(a) == 100);
		// a second head image, chosen from the gallery (100 px, as Robolectric's MediaStore gives it), replaces the first
		a.findViewById(R.id.headImage).performClick();
		// Item 1 picks from the gallery with ACTION_GET_CONTENT; request 2 returns the picked
		// file's Uri in the data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivity().getAction());
		File picked = new File(a.getFilesDir(), "picked.png");
		Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		a.getFragmentManager().findFragmentById(R.id.fragment_container).onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		await(() -> "/img/head/13800000000-2.jpg".equals(AppConfig.user.getImg()));
		tab(a, R.id.newsItem);
		tab(a, R.id.userItem);
		// The second image, reloaded from the server, shows 50 px wide.
		await(() -> width(a) == 50);
		open(a, R.id.logout, LoginActivity.class);
		// Logout opens LoginActivity and clears the stored user.
		assertNull(DBUtil.selectUser());
	}

	@Test
	public void loggedOutMenuAndUploadsThatEnd() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(a, R.id.userItem);
		// Logged out, the edit area and the points link lead to LoginActivity.
		open(a, R.id.edit_area, LoginActivity.class);
		open(a, R.id.userPoint, LoginActivity.class);
		login();
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(a, R.id.userItem);
		Robolectric.setupContentProvider(Media.class, "media");
		a.findViewById(R.id.headImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Uri u = shadowOf(a).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Fragment f = a.getFragmentManager().findFragmentById(R.id.fragment_container);
		// the camera cancelled: nothing is uploaded
		f.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a photo taken while the server is down: the loading dialog ends
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(u.getPath()));
		server.stop();
		f.onActivityResult(1, Activity.RESULT_OK, null);
		// The loading dialog shows as soon as the result arrives and closes once the failed upload
		// answers.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
