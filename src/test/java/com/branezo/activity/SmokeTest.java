package com.branezo.activity;

import android.widget.ListView;

import com.branezo.R;
import com.branezo.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends ServerTestBase {
	@Test
	public void start() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.articleList);
		await(() -> list.getCount() > 0);
		assertEquals(10, list.getCount());
	}
}
