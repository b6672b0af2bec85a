/*
 * Opens the app's SQLite database through DbOpenHelper, building a new helper on every call and
 * returning its writable database.
 */
package com.renmerel.activitys.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseModule {
    public final SQLiteDatabase provideDatabase(Context ctx) {
        return new DbOpenHelper(ctx).getWritableDatabase();
    }
}
