/*
 * Stores school ids and names in their own SQLite file, one row per id, through a single helper
 * built from the application context. get returns null for an unknown id; save inserts, or
 * replaces the name for that id.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.school.document.SchoolInfo;

/** The schools the user has signed in to. */
public class SqliteSchoolsDao extends SQLiteOpenHelper {

	private static SqliteSchoolsDao instance;

	public static synchronized SqliteSchoolsDao getInstance(Context context) {
		if (instance == null) {
			instance = new SqliteSchoolsDao(context.getApplicationContext());
		}
		return instance;
	}

	private SqliteSchoolsDao(Context context) {
		super(context, "schools.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE schools (id INTEGER PRIMARY KEY, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SchoolInfo get(int id) {
		Cursor c = getReadableDatabase().rawQuery("SELECT name FROM schools WHERE id = ?", new String[]{String.valueOf(id)});
		try {
			// moveToFirst is false when no row matches, which gives null; the cursor is closed
			// either way.
			return c.moveToFirst() ? new SchoolInfo(id, c.getString(0)) : null;
		} finally {
			c.close();
		}
	}

	public void save(SchoolInfo school) {
		ContentValues values = new ContentValues();
		values.put("id", school.getId());
		values.put("name", school.getName());
		// CONFLICT_REPLACE swaps the old row for the new one when the id exists, as with a renamed
		// school.
		getWritableDatabase().insertWithOnConflict("schools", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
