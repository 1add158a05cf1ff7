// Replacement for ActiveAndroid's Update: UPDATE table SET set WHERE where, values bound.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;

public final class Update {
	private final Class<?> type;
	private String set;
	private Object[] setArgs;
	private String where = "";
	private Object[] whereArgs = {};

	public Update(Class<?> type) {
		this.type = type;
	}

	public Update set(String set, Object... args) {
		this.set = set;
		this.setArgs = args;
		return this;
	}

	public Update where(String clause, Object... args) {
		this.where = " WHERE " + clause;
		this.whereArgs = args;
		return this;
	}

	public void execute() {
		Object[] args = new Object[setArgs.length + whereArgs.length];
		System.arraycopy(setArgs, 0, args, 0, setArgs.length);
		System.arraycopy(whereArgs, 0, args, setArgs.length, whereArgs.length);
		ActiveAndroid.db().execSQL("UPDATE " + ActiveAndroid.table(type) + " SET " + set + where, args);
	}
}
