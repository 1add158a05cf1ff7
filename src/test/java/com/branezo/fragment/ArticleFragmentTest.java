/*
 * Tests the article tab: the banner pager and its dot indicators, paged loading as the list
 * scrolls, pull to refresh, opening an article, and the error shown when the server is down.
 * scrollTo moves the list and then calls its scroll listener with the idle state directly, which
 * is when more rows are requested if the last row is visible.
 */
package com.branezo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.branezo.R;
import com.branezo.ServerTestBase;
import com.branezo.activity.MainActivity;
import com.branezo.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ArticleFragmentTest extends ServerTestBase {
	private static void scrollTo(ListView l, int row) {
		l.setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
		// 0 is SCROLL_STATE_IDLE.
		shadowOf(l).getOnScrollListener().onScrollStateChanged(l, 0);
	}

	private static int dot(ViewGroup d, int i) {
		return shadowOf(d.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void articles() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView l = (ListView) a.findViewById(R.id.articleList);
		await(() -> l.getCount() == 10);
		ViewPager p = (ViewPager) a.findViewById(R.id.viewpager);
		ViewGroup d = (ViewGroup) a.findViewById(R.id.view_points);
		assertNotNull(p.getAdapter());
		assertEquals(4, d.getChildCount());
		assertEquals(R.drawable.dot_focus, dot(d, 0));
		// After 4.1 seconds the banner has moved on, and with four dots the focused one is n % 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		int n = p.getCurrentItem();
		assertTrue(n > 0);
		assertEquals(R.drawable.dot_focus, dot(d, n % 4));
		assertEquals(R.drawable.dot_blur, dot(d, 0));
		// Each scroll to the end loads one more page: 10 rows, then 20, then 23, the last page
		// holding 3.
		for (int c : new int[] {20, 23}) {
			scrollTo(l, l.getCount() - 1);
			await(() -> l.getCount() == c);
		}
		// With all 23 rows in, reaching the end loads nothing and shows the no-more toast.
		scrollTo(l, 22);
		assertEquals("没有了", ShadowToast.getTextOfLatestToast());
		// pull down at the top: page 1 again
		scrollTo(l, 0);
		View r = a.findViewById(R.id.refresh_view);
		// Down at y 10, then move and up at y 600, drags the refresh view down 590 pixels, which
		// reloads page 1 and leaves 10 rows.
		for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			r.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 10, act == 0 ? 10 : 600, 0));
		await(() -> l.getCount() == 10);
		// Row 3 opens WebActivity on the article with id 4.
		l.performItemClick(null, 3, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		Activity w = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		assertEquals("http://medkit.example/iyao/page/article?id=4",
				shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void serverDown() throws Exception {
		// With the server stopped before startup, the list shows the load error toast and hides
		// the load-more footer.
		server.stop();
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> "加载错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.loadmore_view).getVisibility());
	}
}
