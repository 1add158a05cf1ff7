// Stand-in for the SDK's repackaged gson JsonTreeReader, a reader over a parsed tree.
package com.google.gson.jpush.internal.a;

public class h extends com.google.gson.jpush.b.a {
	// Promotes the name in front to a value; this stand-in holds no tree, so there is none to move.
	public void o() {
	}
}
