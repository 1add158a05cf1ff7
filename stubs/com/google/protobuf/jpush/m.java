// Stand-in for the SDK's repackaged protobuf UninitializedMessageException.
package com.google.protobuf.jpush;

public class m extends RuntimeException {
	public m() {
		super("Message was missing required fields");
	}
}
