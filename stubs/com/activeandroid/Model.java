// Replacement for ActiveAndroid's Model: a row of the table its @Table names.
package com.activeandroid;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.List;

public abstract class Model {
	Long id;

	public final Long getId() {
		return id;
	}

	// Inserts a new row, or replaces the row with this Id.
	public final void save() {
		List<Field> fields = ActiveAndroid.columns(getClass());
		StringBuilder names = new StringBuilder("Id");
		StringBuilder marks = new StringBuilder("?");
		for (Field f : fields) {
			names.append(',').append(ActiveAndroid.column(f));
			marks.append(",?");
		}
		SQLiteStatement st = ActiveAndroid.db().compileStatement("INSERT OR REPLACE INTO "
				+ ActiveAndroid.table(getClass()) + " (" + names + ") VALUES (" + marks + ")");
		try {
			DatabaseUtils.bindObjectToProgram(st, 1, id);
			for (int i = 0; i < fields.size(); i++) {
				DatabaseUtils.bindObjectToProgram(st, i + 2, fields.get(i).get(this));
			}
			id = st.executeInsert();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			st.close();
		}
	}
}
