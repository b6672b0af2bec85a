/*
 * Creates and maintains the SQLite schema for a single table, ArticleData, in which each row
 * stores a JSON text blob tagged with a content type. The TYPE_ constants are the values meant for
 * that Type column.
 */
package com.renmerel.DataBaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SamDataBaseHelper extends SQLiteOpenHelper {

    public static final String TYPE_COMPANY = "company";
    public static final String TYPE_DEVICE = "device";
    public static final String TYPE_APP = "app";
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_PEOPLE = "people";
    public static final String TYPE_RIGHTNOW = "rightnow";
    public static final String TYPE_OBSERVE = "observe";
    public static final String TYPE_PATTERN = "pattern";
    public static final String TYPE_OPINION = "opinion";
    public static final String TYPE_FEATURED = "featured";
    public static final String TYPE_IMUCH = "imuch";
    public static final String TYPE_DASHENG = "dasheng";

    public static final String FIELD_TYPE = "Type";
    public static final String FIELD_JSON = "JSON";

    public static final String TABLE_ARTICLEDATA = "ArticleData";


    /**
     * The caller supplies the database name, cursor factory and version. SQLiteOpenHelper compares
     * this version with the stored one to decide whether onUpgrade runs.
     */
    public SamDataBaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_ARTICLEDATA
                + "(_id integer primary key autoincrement, " + FIELD_TYPE
                + " varchar(40),JSON TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
        System.out.println("Update the DataBase");
        // Upgrading only creates the table when it is absent, so existing rows survive a version
        // change and this schema must stay identical to the one in onCreate.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +TABLE_ARTICLEDATA+ "(_id integer primary key autoincrement, " + FIELD_TYPE
                + " varchar(40),JSON TEXT)");
    }
}
