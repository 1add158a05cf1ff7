// Stand-in for the SDK's repackaged protobuf GeneratedMessageLite.Builder.
package com.google.protobuf.jpush;

public abstract class i extends b {
	// A copy of this builder.
	public abstract i c();
}
