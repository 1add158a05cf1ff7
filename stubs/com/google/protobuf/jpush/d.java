// Stand-in for the SDK's repackaged protobuf CodedInputStream: hands on to protobuf-java's
// CodedInputStream; a read error comes out unchecked.
package com.google.protobuf.jpush;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class d {
	private final CodedInputStream in;

	public d(byte[] data) {
		in = CodedInputStream.newInstance(data);
	}

	// The next tag, 0 at the end.
	public int a() {
		try {
			return in.readTag();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Skips the field of this tag; false for an end-group tag.
	public boolean b(int tag) {
		try {
			return in.skipField(tag);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public long b() {
		try {
			return in.readInt64();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public c d() {
		try {
			return new c(in.readByteArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
