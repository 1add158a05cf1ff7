// Replacement for ActiveAndroid's Select (and, through Delete, its From): SELECT * FROM table WHERE where.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public class Select {
	boolean delete;
	private Class<?> type;
	private String where = "";
	private Object[] args = {};

	public Select from(Class<?> type) {
		this.type = type;
		return this;
	}

	public Select where(String clause, Object... args) {
		this.where = " WHERE " + clause;
		this.args = args;
		return this;
	}

	// Rows selected, or null after a delete.
	public <T extends Model> List<T> execute() {
		String sql = " FROM " + ActiveAndroid.table(type) + where;
		if (delete) {
			ActiveAndroid.db().execSQL("DELETE" + sql, args);
			return null;
		}
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		return ActiveAndroid.query(type, "SELECT *" + sql, values);
	}

	public <T extends Model> T executeSingle() {
		List<T> rows = execute();
		return rows.isEmpty() ? null : rows.get(0);
	}
}
