/*
 * Reads the JSON string stored for a given Type from the ArticleData table of the renmeRelDB
 * SQLite database, returning an empty string when no row matches.
 */
package com.renmerel.control;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmerel.DataBaseHelper.SamDataBaseHelper;

public class GetFromDB {
	public static String get(Context context, String type){
		String result = "";
		SQLiteDatabase my_DB = (new SamDataBaseHelper(context, "renmeRelDB", null, 1)).getReadableDatabase();
		Cursor cursorResult = my_DB.rawQuery("select * from ArticleData where Type=? limit 1", 
				new String[]{type});
		// The query has limit 1, so this loop runs at most once.
		while(cursorResult.moveToNext()){
			result = cursorResult.getString(cursorResult.getColumnIndex("JSON"));
		}
		
		cursorResult.close();
		my_DB.close();
		
		return result;
	}
}
