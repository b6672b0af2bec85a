/*
 * Caches one JSON string per type in the ArticleData table of the renmeRelDB database.
 */
package com.renmerel.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renmerel.DataBaseHelper.SamDataBaseHelper;

public class SaveToDB {

	public static void save(Context context, String type, String value) {
		SamDataBaseHelper my_DBHelper = new SamDataBaseHelper(context,
				"renmeRelDB", null, 1);
		SQLiteDatabase my_DB = my_DBHelper.getWritableDatabase();

		// Deleting this type's rows before inserting keeps one row per type, the latest one saved.
		my_DB.delete("ArticleData", "Type=?", new String[] { type });

		ContentValues dbDataValues = new ContentValues();

		dbDataValues.put("Type", type);
		dbDataValues.put("JSON", value);

		my_DB.insert("ArticleData", null, dbDataValues);

		my_DB.close();
	}
}
