// Stand-in for the SDK's generated protobuf message that v builds: field 1 int64 (required),
// fields 2 and 3 bytes; b holds the presence bits.
package cn.jpush.a.a;

import com.google.protobuf.jpush.c;

public final class u_2 {
	private static final u_2 DEFAULT = new u_2(null, (byte) 0);
	int b;
	long c_2;
	c d = c.a;
	c e_2 = c.a;

	u_2(v builder, byte unused) {
	}

	public static u_2 a() {
		return DEFAULT;
	}

	// Initialized when the required field 1 is present.
	public boolean i() {
		return b();
	}

	public boolean b() {
		return (b & 1) == 1;
	}

	public long d() {
		return c_2;
	}

	public boolean e() {
		return (b & 2) == 2;
	}

	public c f() {
		return d;
	}

	public boolean g() {
		return (b & 4) == 4;
	}

	public c h() {
		return e_2;
	}
}
