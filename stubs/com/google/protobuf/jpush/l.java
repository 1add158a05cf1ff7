// Stand-in for the SDK's repackaged protobuf MessageLite.Builder: merges fields read from a stream.
package com.google.protobuf.jpush;

public interface l {
	l b(d input, g registry);
}
