// Replacement for ActiveAndroid's Delete: DELETE FROM table WHERE where.
package com.activeandroid.query;

public final class Delete extends Select {
	public Delete() {
		delete = true;
	}
}
