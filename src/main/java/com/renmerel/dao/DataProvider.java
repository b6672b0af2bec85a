/*
 * Serves a single SQLite table through the posts content URI. Every operation first maps the URI
 * to the table with getTable, which throws for any other URI. Queries register their URI for
 * notifications, and every write calls notifyChange on it, so cursors and loaders on that URI
 * reload after inserts, bulk inserts, deletes and updates. The helper opens the database the first
 * time an operation asks for it, not in onCreate.
 */
package com.renmerel.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The post store of the old lists: one table of posts (type, category, date and JSON), whose
 * cursors follow its changes.
 */
public class DataProvider extends ContentProvider {

	public static final String AUTHORITY = "com.renmerel.activitys.dataprovider";
	public static final Uri POSTS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/posts");

	private static final String TABLE_POSTS = "posts";
	private static final int POSTS = 1;
	/**
	 * With NO_MATCH as the root code, any URI other than .../posts matches NO_MATCH, and getTable
	 * rejects it.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(AUTHORITY, "posts", POSTS);
	}

	private DBHelper mDBHelper;

	@Override
	public boolean onCreate() {
		mDBHelper = new DBHelper(getContext());
		return true;
	}

	private static String getTable(Uri uri) {
		if (sUriMatcher.match(uri) == POSTS) {
			return TABLE_POSTS;
		}
		throw new IllegalArgumentException("Unknown Uri " + uri);
	}

	@Override
	public String getType(Uri uri) {
		// Called only for its check: an unknown URI throws before the MIME type is returned.
		getTable(uri);
		return "vnd.android.cursor.dir/vnd.renmerel.post";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mDBHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
		// Watches the queried URI, so a notifyChange on it from the write methods below marks this
		// cursor's data as changed.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mDBHelper.getWritableDatabase().insert(getTable(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// Example: row id 7 gives .../posts/7. SQLiteDatabase.insert returns -1 on failure, and
		// that id is appended the same way.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = getTable(uri);
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		// One transaction covers the whole batch, so the rows are committed together and the
		// notification fires once after all of them. endTransaction in the finally block rolls the
		// batch back if an insert throws.
		db.beginTransaction();
		try {
			for (ContentValues cv : values) {
				db.insert(table, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mDBHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mDBHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// Database file name and schema version 1; onCreate below builds the table only when
			// the database does not yet exist.
			super(context, "renmerel_posts.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// a post fetched again replaces its stored row
			db.execSQL("create table " + TABLE_POSTS + " (_id integer primary key autoincrement, "
					+ "artical_id text, post_type text, _category text, _pubdate integer, _json text, "
					+ "unique (artical_id, post_type, _category) on conflict replace)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
