/*
 * Feeds a synthetic camera frame holding a Code 128 barcode into ScanActivity and checks what each
 * scanned code leads to, from the scan tab and from the scan fragment. scan waits for loading
 * dialogs to close, draws the barcode into a luminance buffer, hands it to the camera's preview
 * callback and waits for the activity to finish. viaFragment also passes the scan's result back to
 * MainActivity.
 */
package com.branezo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;

import com.branezo.R;
import com.branezo.ServerTestBase;
import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScanActivityTest extends ServerTestBase {
	/**
	 * A code the tests expect to add 10 points and list one article.
	 */
	static final String C = "81000000000000000003";

	ScanActivity scan(Intent i, String code, MainActivity caller) throws Exception {
		ScanActivity a = Robolectric.buildActivity(ScanActivity.class, i).setup().get();
		// Waits until no shown dialog is still open, so the frame arrives after setup has
		// finished.
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// Only the fragment path sets a calling activity.
		if (caller != null) shadowOf(a).setCallingActivity(caller.getComponentName());
		// The 640x720 byte buffer starts all white (-1 is 0xFF) and the 600x200 barcode is drawn
		// black at x 20 to 619, y 140 to 339; e.g. module (0,0) lands at 140*640+20 = 89620.
		BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 600, 200);
		byte[] f = new byte[640 * 720];
		Arrays.fill(f, (byte) -1);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 600; x++)
				if (m.get(x, y)) f[(y + 140) * 640 + x + 20] = 0;
		// The private camera field is read by name, so renaming it in ScanActivity breaks this
		// test.
		shadowOf((Camera) ReflectionHelpers.getField(a, "camera")).invokePreviewCallback(f);
		await(a::isFinishing);
		return a;
	}

	@Test
	public void scanTabOpensArticlesAndAddsPoints() throws Exception {
		login();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// UserPointActivity is set up so its static points label exists for the check below.
		Robolectric.buildActivity(UserPointActivity.class).setup();
		m.findViewById(R.id.scanItem).performClick();
		ScanActivity a = scan(shadowOf(m).getNextStartedActivity(), C, null);
		// A good code ends with result code 11, raises the seeded 100 points to 110 in memory, in
		// the database and on the label, and opens ScanArticleActivity with one article.
		assertEquals(11, shadowOf(a).getResultCode());
		assertEquals(110, AppConfig.user.getPoint());
		assertEquals(110, DBUtil.selectUser().getPoint());
		assertEquals("110积分", UserPointActivity.getUserPoint().getText().toString());
		ScanArticleActivity s = Robolectric.buildActivity(ScanArticleActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView l = s.findViewById(R.id.articles);
		assertEquals(1, l.getCount());
		l.performItemClick(null, 0, 0);
		assertEquals("http://medkit.example/iyao/page/article?id=103", shadowOf(s).getNextStartedActivity().getStringExtra("url"));
	}

	ScanActivity viaFragment(MainActivity m, String code) throws Exception {
		m.findViewById(R.id.scanClilck).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		ScanActivity a = scan(i, code, m);
		// Delivers the result to MainActivity as the platform would, so the fragment updates.
		shadowOf(m).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		return a;
	}

	@Test
	public void scanFragmentShowsEachResult() throws Exception {
		login();
		MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", "scanFragment")).setup().get();
		View one = m.findViewById(R.id.singleArticle);
		ListView l = m.findViewById(R.id.articles);
		// A fake code gives a toast, a code with one article shows the single view, and C switches
		// to the list; started from the fragment, the scan opens nothing itself.
		viaFragment(m, "81999999999999999999");
		assertEquals("这是个假码", ShadowToast.getTextOfLatestToast());
		viaFragment(m, "81000000000000000004");
		assertEquals(View.VISIBLE, one.getVisibility());
		ScanActivity a = viaFragment(m, C);
		assertEquals(View.GONE, one.getVisibility());
		assertEquals(View.VISIBLE, l.getVisibility());
		assertEquals(1, l.getCount());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
