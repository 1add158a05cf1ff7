// Replacement for ActiveAndroid (not served by any registry): the app's SQLite database; each model's
// table is created on first use from its @Column fields and rows are read back by reflection.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
	private static SQLiteDatabase db;

	public static void initialize(Context context) {
		db = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
	}

	public static void dispose() {
		db.close();
	}

	// The helpers below serve Model and the query classes.
	public static SQLiteDatabase db() {
		return db;
	}

	public static String table(Class<?> type) {
		String name = type.getAnnotation(Table.class).name();
		String sql = "CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT";
		for (Field f : columns(type)) {
			// Every non-String field gets an INTEGER column here, and query reads back only
			// String, int and long. ActiveAndroid instead maps float and double to REAL and byte[]
			// to BLOB.
			sql += ", " + column(f) + (f.getType() == String.class ? " TEXT" : " INTEGER");
		}
		db.execSQL(sql + ")");
		return name;
	}

	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	static String column(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Model> List<T> query(Class<?> type, String sql, String[] args) {
		List<T> rows = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				T row = (T) type.newInstance();
				row.id = cursor.getLong(cursor.getColumnIndex("Id"));
				for (Field f : columns(type)) {
					int i = cursor.getColumnIndex(column(f));
					Class<?> t = f.getType();
					if (cursor.isNull(i)) {
						continue;
					}
					f.set(row, t == String.class ? cursor.getString(i)
							: t == int.class || t == Integer.class ? (Object) cursor.getInt(i) : cursor.getLong(i));
				}
				rows.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}
}
