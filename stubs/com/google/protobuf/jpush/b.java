// Stand-in for the SDK's repackaged protobuf AbstractMessageLite.Builder.
package com.google.protobuf.jpush;

public abstract class b implements l {
	public abstract b a(d input, g registry);

	// A copy of this builder.
	public abstract b d();
}
