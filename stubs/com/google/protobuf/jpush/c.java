// Stand-in for the SDK's repackaged protobuf ByteString: an immutable byte string.
package com.google.protobuf.jpush;

public final class c {
	public static final c a = new c(new byte[0]);
	private final byte[] bytes;

	c(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] b() {
		return bytes.clone();
	}
}
