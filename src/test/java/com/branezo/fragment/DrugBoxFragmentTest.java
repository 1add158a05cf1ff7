/*
 * Checks the drug box tab of MainActivity for a user who has drugs and for one who has none. box
 * opens MainActivity straight on that tab through the fragment extra, and opened reads the url
 * extra of the activity that a click started.
 */
package com.branezo.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.ServerTestBase;
import com.branezo.activity.MainActivity;
import com.branezo.bean.User;
import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrugBoxFragmentTest extends ServerTestBase {
	MainActivity box() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", "userBoxFragment")).setup().get();
	}

	String opened(MainActivity a) {
		return shadowOf(a).getNextStartedActivity().getStringExtra("url");
	}

	@Test
	public void boxListsDrugsAndOpensTheirPages() throws Exception {
		login();
		MainActivity a = box();
		ListView l = a.findViewById(R.id.userDrugs);
		// The seeded user has two drugs, so the list shows and the empty view is hidden.
		await(() -> l.getCount() == 2);
		assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
		assertEquals("布洛芬缓释胶囊", ((TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.drug_name)).getText().toString());
		// Row 0 opens a drug service page by dsid, row 1 a drug page by did.
		l.performItemClick(null, 0, 0);
		assertTrue(opened(a).contains("drugservice?dsid=ds1"));
		l.performItemClick(null, 1, 1);
		assertTrue(opened(a).contains("mob/drug?did=d2"));
		// The search box reacts to touch-up and opens the indication query under AppConfig.HOST.
		a.findViewById(R.id.search_key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(AppConfig.HOST + "/iyao/iquery/indicationForDrug?from=app", opened(a));
	}

	@Test
	public void emptyBoxShowsEmptyView() throws Exception {
		// A user with no drugs on the server: once the loading dialog closes, the empty view
		// replaces the list.
		AppConfig.user = new User();
		AppConfig.user.setPhone("13900000000");
		DBUtil.saveUser(null);
		MainActivity a = box();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.userDrugs).getVisibility());
	}
}
