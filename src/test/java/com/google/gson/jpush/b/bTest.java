/*
 * Checks three things about b.a: it turns a reader's name state into its value state (13 to 9, 12
 * to 8, 14 to 10), it rejects state 7, and it calls o on a tree reader.
 */
package com.google.gson.jpush.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.jpush.internal.a.h;

import org.junit.Test;

public class bTest {

	/**
	 * Sets the state field directly, since the stub's peek returns it unchanged.
	 */
	private static int promote(int state) {
		a reader = new a();
		reader.i = state;
		new b().a(reader);
		return reader.i;
	}

	@Test
	public void eachNameStateBecomesItsValueState() {
		assertEquals(9, promote(13));
		assertEquals(8, promote(12));
		assertEquals(10, promote(14));
	}

	@Test(expected = IllegalStateException.class)
	public void otherStateFails() {
		promote(7);
	}

	@Test
	public void treeReaderIsHandedToIt() {
		final boolean[] promoted = {false};
		new b().a(new h() {
			@Override
			public void o() {
				promoted[0] = true;
			}
		});
		assertTrue(promoted[0]);
	}
}
