// Stand-in for the SDK's generated protobuf message that v builds: field 1 int64 (required),
// fields 2 and 3 bytes; bits holds the presence bits.
package cn.jpush.a.a;

import com.google.protobuf.jpush.c;

public final class u {
	private static final u DEFAULT = new u(null);
	int bits;
	long field1;
	c field2 = c.a;
	c field3 = c.a;

	u(v builder) {
	}

	public static u a() {
		return DEFAULT;
	}

	// Initialized when the required field 1 is present.
	public boolean i() {
		return b();
	}

	public boolean b() {
		return (bits & 1) == 1;
	}

	public long d() {
		return field1;
	}

	public boolean e() {
		return (bits & 2) == 2;
	}

	public c f() {
		return field2;
	}

	public boolean g() {
		return (bits & 4) == 4;
	}

	public c h() {
		return field3;
	}
}
