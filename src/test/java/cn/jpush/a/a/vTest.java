/*
 * Encodes small protobuf wire-format inputs with CodedOutputStream, feeds them to v's a(d, g) and
 * checks the results through u's getters. With all fields present the tests expect 42, "ab" and
 * "cd". Without field 1, building is expected to throw m. Merging into a builder that already
 * holds 7 is expected to keep 7 and take "cd".
 */
package cn.jpush.a.a;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.m;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class vTest {

	// Field 1 when asked, an unknown field 9, then fields 2 and 3.
	private static v parse(boolean withId) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CodedOutputStream o = CodedOutputStream.newInstance(out);
		if (withId) {
			o.writeInt64(1, 42L);
		}
		// Field 9 is written between field 1 and fields 2 and 3, so the parse must step over it
		// before it reaches the later fields.
		o.writeString(9, "unknown");
		o.writeBytes(2, ByteString.copyFromUtf8("ab"));
		o.writeBytes(3, ByteString.copyFromUtf8("cd"));
		o.flush();
		v builder = new v();
		builder.a(new d(out.toByteArray()), new g());
		return builder;
	}

	private static String text(c bytes) {
		// Uses the platform default charset, which the ASCII test strings make irrelevant.
		return new String(bytes.b());
	}

	@Test
	public void parsesAndBuilds() throws IOException {
		u msg = parse(true).a();
		assertEquals(42L, msg.d());
		assertEquals("ab", text(msg.f()));
		assertEquals("cd", text(msg.h()));
	}

	@Test(expected = m.class)
	public void buildWithoutFieldOneFails() throws IOException {
		parse(false).a();
	}

	@Test
	public void mergeCopiesOnlyPresentFields() throws IOException {
		// The builder gets 7 for field 1 first, then merges a parse that lacks field 1; the test
		// expects 7 to survive and "cd" to arrive.
		u merged = new v().a(7L).a(parse(false).b()).a();
		assertEquals(7L, merged.d());
		assertEquals("cd", text(merged.h()));
	}
}
