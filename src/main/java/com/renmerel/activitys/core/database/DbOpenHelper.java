/*
 * Defines the app.db schema. When a new file is first opened, onCreate builds the search_history
 * and ifanrq_readed tables plus an index on post_id. The table name constants are public so
 * queries elsewhere can use them.
 */
package com.renmerel.activitys.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_SEARCH_HISTORY = "search_history";
    public static final String TABLE_IFANRQ_READED = "ifanrq_readed";

    static {
        new Companion(null);
    }

    public DbOpenHelper(Context ctx) {
        // A null cursor factory and a null error handler make SQLiteOpenHelper fall back to its
        // default cursor factory and default corruption handling.
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of the UNIQUE constraints, a plain insert of an existing content or post_id
        // value fails with a constraint error.
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_HISTORY + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT UNIQUE)");
        db.execSQL("CREATE TABLE " + TABLE_IFANRQ_READED + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,post_id INT UNIQUE)");
        db.execSQL("CREATE INDEX " + TABLE_IFANRQ_READED + "_post_id ON " + TABLE_IFANRQ_READED + " (post_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
