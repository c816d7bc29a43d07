/*
 * Persists subscription rows in one SQLite table keyed by site, school and user, so the same site
 * is held separately for each school and user. Order comes from the sort column: updateOrder
 * writes 0, 1, 2 and so on, while rows first inserted by save get Integer.MAX_VALUE and sort after
 * every ordered row. replace clears one user's rows and saves the new list, so those rows come
 * back in list order.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.document.RssCollectionsInfo;

import java.util.ArrayList;
import java.util.List;

/** The subscription rows of each school and user, in their order. */
public class SqliteCollectionsDao extends SQLiteOpenHelper {

	private static final String TABLE = "collections";
	private static final String WHERE_USER = "school_id = ? AND username = ?";
	private static final String WHERE_ROW = "site_id = ? AND " + WHERE_USER;
	private static final String[] COLUMNS = {"site_id", "name", "url", "resource_type", "need_login", "use_client_tool"};

	/**
	 * Built once from the application context, so no activity is held by it.
	 */
	private static SqliteCollectionsDao instance;

	public static synchronized SqliteCollectionsDao getInstance(Context context) {
		if (instance == null) {
			instance = new SqliteCollectionsDao(context.getApplicationContext());
		}
		return instance;
	}

	private SqliteCollectionsDao(Context context) {
		super(context, "collections.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (site_id TEXT, school_id INTEGER, username TEXT, name TEXT, url TEXT,"
			+ " resource_type INTEGER, need_login INTEGER, use_client_tool INTEGER, sort INTEGER,"
			+ " PRIMARY KEY (site_id, school_id, username))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The rows of one school and user: by their saved order, rows never ordered last as they were stored. */
	public List<RssCollectionsInfo> query(int schoolId, String username) {
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		// Ties on sort fall back to rowid; each insert takes a higher rowid than the one before,
		// so unordered rows come back in the order they were stored.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, WHERE_USER, new String[]{String.valueOf(schoolId), username}, null, null, "sort, rowid");
		try {
			while (c.moveToNext()) {
				list.add(new RssCollectionsInfo(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4), c.getInt(5)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Stores rows of one school and user: a known site keeps its place, a new one goes last. */
	public void save(List<RssCollectionsInfo> rows, int schoolId, String username) {
		SQLiteDatabase db = getWritableDatabase();
		for (RssCollectionsInfo row : rows) {
			ContentValues values = new ContentValues();
			values.put("name", row.getName());
			values.put("url", row.getUrl());
			values.put("resource_type", row.getResourceType());
			values.put("need_login", row.getNeedLogin());
			values.put("use_client_tool", row.getUseClientTool());
			// Update first: an existing row keeps its sort and only its data changes. A site
			// listed twice in rows ends as one row with the later values.
			if (db.update(TABLE, values, WHERE_ROW, new String[]{row.getSiteId(), String.valueOf(schoolId), username}) == 0) {
				values.put("site_id", row.getSiteId());
				values.put("school_id", schoolId);
				values.put("username", username);
				// Integer.MAX_VALUE puts the new row after every row that updateOrder has placed.
				values.put("sort", Integer.MAX_VALUE);
				db.insert(TABLE, null, values);
			}
		}
	}

	/** Replaces all rows of one school and user with the given ones, in their order. */
	public void replace(List<RssCollectionsInfo> rows, int schoolId, String username) {
		// After this delete every row is new to save, so all get MAX_VALUE and rowid order equals
		// list order.
		getWritableDatabase().delete(TABLE, WHERE_USER, new String[]{String.valueOf(schoolId), username});
		save(rows, schoolId, username);
	}

	public void delete(String siteId, int schoolId, String username) {
		getWritableDatabase().delete(TABLE, WHERE_ROW, new String[]{siteId, String.valueOf(schoolId), username});
	}

	/** Saves the order of one school's and user's rows as the order of the given site ids. */
	public void updateOrder(List<String> siteIds, int schoolId, String username) {
		SQLiteDatabase db = getWritableDatabase();
		// Index i becomes the sort, e.g. [b, a] gives b 0 and a 1; ids with no row change nothing,
		// and rows not listed keep their old sort.
		for (int i = 0; i < siteIds.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("sort", i);
			db.update(TABLE, values, WHERE_ROW, new String[]{siteIds.get(i), String.valueOf(schoolId), username});
		}
	}

	/** Moves every row of a user to a school; a row that the school already holds stays where it was. */
	public void updateSchoolIdByUsername(String username, int schoolId) {
		ContentValues values = new ContentValues();
		values.put("school_id", schoolId);
		// UPDATE OR IGNORE skips a row whose site, new school and user already exist: site a held
		// in schools 3 and 5, moved to 5, leaves the school 3 copy.
		getWritableDatabase().updateWithOnConflict(TABLE, values, "username = ?", new String[]{username}, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
