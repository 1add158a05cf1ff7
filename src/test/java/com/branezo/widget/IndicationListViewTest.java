/*
 * Drives IndicationListView under Robolectric by building rows from its adapters and clicking
 * them. A click on a row of the first list refills the second list, and a click on a row of the
 * second list reports to the select listener.
 */
package com.branezo.widget;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IndicationListViewTest {
	/**
	 * The row is built outside any ListView, so performClick reaches only a click listener that
	 * the adapter itself sets on the row.
	 */
	static TextView row(ListView l, int i) {
		return (TextView) l.getAdapter().getView(i, null, l);
	}

	@Test
	public void groupClickRefillsChildrenAndChildClickReports() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		IndicationListView v = new IndicationListView(a, new ArrayList<ToggleButton>());
		// A one-slot array lets the lambda store the reported value.
		String[] got = {null};
		v.setOnSelectListener((id, s) -> got[0] = id + s);
		ListView l = v.findViewById(R.id.indication1_list), r = v.findViewById(R.id.indication2_list);
		assertEquals("", v.getShowText());
		assertEquals(4, l.getCount());
		assertEquals("其他", row(l, 3).getText().toString());
		row(l, 1).performClick();
		assertEquals(3, r.getCount());
		assertEquals("感冒", row(r, 0).getText().toString());
		// Choosing the last group leaves the second list empty.
		row(l, 3).performClick();
		assertEquals(0, r.getCount());
		row(l, 2).performClick();
		row(r, 1).performClick();
		// The listener joins the id and the text, so the expected value is the id followed by the
		// row's text.
		assertEquals("22腹泻", got[0]);
	}
}
