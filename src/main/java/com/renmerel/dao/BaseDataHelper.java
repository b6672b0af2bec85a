/*
 * Subclasses choose the table by returning its content URI from getQueryUri. The final helpers
 * send query, insert, bulk insert and cursor loaders to that URI through the stored context's
 * content resolver. This means the provider's change notifications on that URI reach those
 * cursors.
 */
package com.renmerel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * Reads and writes one table of DataProvider through the content resolver.
 */
public abstract class BaseDataHelper {

	private Context mContext;

	public BaseDataHelper(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	protected abstract Uri getQueryUri();

	protected final Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mContext.getContentResolver().query(getQueryUri(), projection, selection, selectionArgs, sortOrder);
	}

	protected final Uri insert(ContentValues values) {
		return mContext.getContentResolver().insert(getQueryUri(), values);
	}

	protected final void bunkInsert(ContentValues[] values) {
		mContext.getContentResolver().bulkInsert(getQueryUri(), values);
	}

	/**
	 * Takes its own URI instead of getQueryUri, so the caller chooses what to delete.
	 */
	protected final int delete(Uri uri, String selection, String[] selectionArgs) {
		return mContext.getContentResolver().delete(uri, selection, selectionArgs);
	}

	protected final CursorLoader getCursorLoader(Context context, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Uses the context passed in, not the stored one, so the loader can be tied to a
		// particular screen.
		return new CursorLoader(context, getQueryUri(), projection, selection, selectionArgs, sortOrder);
	}
}
