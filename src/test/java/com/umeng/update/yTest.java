/*
 * Checks that y's a and b set and clear the ongoing-event and auto-cancel flags on the
 * notification in c independently. After both calls, the flags hold exactly those two bits.
 */
package com.umeng.update;

import static android.app.Notification.FLAG_AUTO_CANCEL;
import static android.app.Notification.FLAG_ONGOING_EVENT;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class yTest {

	@Test
	public void ongoingAndAutoCancelAreSetAndClearedIndependently() {
		y n = new y(RuntimeEnvironment.getApplication()).a(true).b(true);
		assertEquals(FLAG_ONGOING_EVENT | FLAG_AUTO_CANCEL, n.c.flags);
		n.a(false);
		assertEquals(FLAG_AUTO_CANCEL, n.c.flags);
		n.b(false).a(true);
		assertEquals(FLAG_ONGOING_EVENT, n.c.flags);
	}
}
