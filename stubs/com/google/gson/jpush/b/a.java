// Stand-in for the SDK's repackaged gson JsonReader: only the peeked state and what b's message reads.
package com.google.gson.jpush.b;

public class a {
	// The peeked token state, 0 while nothing is peeked.
	int i;

	// Peeks the next token; this stand-in reads no input, so the state is what was set.
	int doPeek() {
		return i;
	}

	// The line number.
	int getLineNumber() {
		return 1;
	}

	// The peeked token.
	public int f() {
		return i;
	}

	// The column number.
	public int u() {
		return 1;
	}

	// The path.
	public String q() {
		return "$";
	}
}
