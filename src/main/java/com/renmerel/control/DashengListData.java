/*
 * Parses a JSON list of articles that carry extra dasheng_ fields into HashMap rows, and launches
 * ViewArticleActivity with a clicked row's values. Unlike ArticleListData it loads no images and
 * attaches no bitmap. It wraps each title in 《》 and reduces pubDate to a year.month.day string.
 * parseJSON returns nothing, so callers cannot tell a JSON error or status 0 from an empty list.
 * Rows appended before an error stay in listDatas.
 */
package com.renmerel.control;

import android.content.Context;
import android.content.Intent;

import com.renmerel.activitys.ViewArticleActivity;
import com.renmerel.utils.SamDebug;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashengListData {
	private static final String JSON_KEY_DATA = "data";
	private static final String JSON_KEY_STATUS = "status";
	
	private static final String JSON_KEY_ID = "ID";
	private static final String JSON_KEY_TITLE = "title";
	private static final String JSON_KEY_AUTHOR = "author";
	private static final String JSON_KEY_IMG_SRC = "image";
	private static final String JSON_KEY_EXCERPT = "excerpt";
	private static final String JSON_KEY_LINK = "link";
	private static final String JSON_KEY_COMMENTS = "comments";
	private static final String JSON_KEY_CATEGORY = "category";
	private static final String JSON_KEY_CONTENT = "content";
	private static final String JSON_KEY_PUBDATE = "pubDate";
	//专属字段
	private static final String JSON_KEY_DASHENG_AUTHOR = "dasheng_author";
	private static final String JSON_KEY_DASHENG_COMMENT = "dasheng_comment";
	private static final String JSON_KEY_DASHENG_ORIGINAL = "dasheng_original";
	
	public static final String LIST_KEY_ID = "id";
	public static final String LIST_KEY_TITLE = "title";
	public static final String LIST_KEY_AUTHOR = "author";
	public static final String LIST_KEY_IMG_SRC = "img_src";
	public static final String LIST_KEY_EXCERPT = "excerpt";
	public static final String LIST_KEY_LINK = "link";
	public static final String LIST_KEY_COMMENTS = "comments";
	public static final String LIST_KEY_CATEGORY = "category";
	public static final String LIST_KEY_CONTENT = "content";
	public static final String LIST_KEY_PUBDATE = "pubDate";
	//专属字段
	public static final String LIST_KEY_DASHENG_AUTHOR = "dasheng_author";
	public static final String LIST_KEY_DASHENG_COMMENT = "dasheng_comment";
	public static final String LIST_KEY_DASHENG_ORIGINAL = "dasheng_original";
	
	public static void parseJSON(Context mcContext ,String strJSON,List<HashMap<String, Object>> listDatas) {
		try {
			JSONObject objContents = new JSONObject(strJSON);
			int nStatus = objContents.getInt(JSON_KEY_STATUS);
			// Status 0 leaves listDatas untouched.
			if(nStatus!=0){
				JSONArray arrDatas = objContents.getJSONArray(JSON_KEY_DATA);
				for(int i = 0; i < arrDatas.length(); i++){
					JSONObject objItem = arrDatas.getJSONObject(i);
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put(LIST_KEY_ID, objItem.getString(JSON_KEY_ID));
					// The title is stored already wrapped, so "Foo" becomes "《Foo》", and
					// listItemClick passes on that wrapped form.
					hashMap.put(LIST_KEY_TITLE, "《"+objItem.getString(JSON_KEY_TITLE)+"》");
					hashMap.put(LIST_KEY_AUTHOR, objItem.getString(JSON_KEY_AUTHOR));
					hashMap.put(LIST_KEY_IMG_SRC, objItem.getString(JSON_KEY_IMG_SRC));
					hashMap.put(LIST_KEY_EXCERPT, objItem.getString(JSON_KEY_EXCERPT));
					hashMap.put(LIST_KEY_LINK, objItem.getString(JSON_KEY_LINK));
					hashMap.put(LIST_KEY_COMMENTS, objItem.getString(JSON_KEY_COMMENTS));
					hashMap.put(LIST_KEY_CATEGORY, objItem.getString(JSON_KEY_CATEGORY));
					hashMap.put(LIST_KEY_CONTENT, objItem.getString(JSON_KEY_CONTENT));
					// dasheng_author and dasheng_comment are required; a missing one throws and
					// stops the whole parse.
					hashMap.put(LIST_KEY_DASHENG_AUTHOR, objItem.getString(JSON_KEY_DASHENG_AUTHOR));
					hashMap.put(LIST_KEY_DASHENG_COMMENT, objItem.getString(JSON_KEY_DASHENG_COMMENT));
					// dasheng_original is optional and defaults to the empty string, so
					// listItemClick always finds a String under its key.
					if(objItem.has(JSON_KEY_DASHENG_ORIGINAL))
						hashMap.put(LIST_KEY_DASHENG_ORIGINAL, objItem.getString(JSON_KEY_DASHENG_ORIGINAL));
					else {
						hashMap.put(LIST_KEY_DASHENG_ORIGINAL, "");
					}
					
					String pubDate = objItem.getString(JSON_KEY_PUBDATE);
					
					// A new SimpleDateFormat is built for each item. A pubDate that does not match
					// this pattern keeps its raw form.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date d = format.parse(pubDate);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(d);
						pubDate = getDateFromString(calendar);
					} catch (ParseException e) {
						e.printStackTrace();
						// Falls back to the raw server string, which is the same value pubDate
						// held before parsing.
						pubDate = objItem.getString(JSON_KEY_PUBDATE);
					}
					
					hashMap.put(LIST_KEY_PUBDATE, pubDate);
					
					listDatas.add(hashMap);
				}
			}					
		} catch (JSONException e) {
			e.printStackTrace();
			SamDebug.println("parseJSON erro-->"+e.toString());
		}
	}
	
	/**
	 * Extras use the JSON key names, including the three dasheng_ ones; position must index an
	 * existing row.
	 */
	public static void listItemClick(Context context,List<HashMap<String, Object>>listDatas, int position, int type){
		Intent intent = new Intent(context, ViewArticleActivity.class);
		SamDebug.println("position--->"+position);
		
		intent.putExtra(JSON_KEY_ID, 		(String)listDatas.get(position).get(LIST_KEY_ID));
		intent.putExtra(JSON_KEY_CATEGORY, 	(String)listDatas.get(position).get(LIST_KEY_CATEGORY));
		intent.putExtra(JSON_KEY_AUTHOR, 	(String)listDatas.get(position).get(LIST_KEY_AUTHOR));
		intent.putExtra(JSON_KEY_CONTENT, 	(String)listDatas.get(position).get(LIST_KEY_CONTENT));
		intent.putExtra(JSON_KEY_PUBDATE, 	(String)listDatas.get(position).get(LIST_KEY_PUBDATE));
		
		intent.putExtra(JSON_KEY_TITLE, 	(String)listDatas.get(position).get(LIST_KEY_TITLE));
		intent.putExtra(JSON_KEY_IMG_SRC, 	(String)listDatas.get(position).get(LIST_KEY_IMG_SRC));
		intent.putExtra(JSON_KEY_LINK, 		(String)listDatas.get(position).get(LIST_KEY_LINK));
		intent.putExtra(JSON_KEY_COMMENTS,	(String)listDatas.get(position).get(LIST_KEY_COMMENTS));
		//专属字段
		intent.putExtra(JSON_KEY_DASHENG_AUTHOR,	(String)listDatas.get(position).get(LIST_KEY_DASHENG_AUTHOR));
		intent.putExtra(JSON_KEY_DASHENG_COMMENT,	(String)listDatas.get(position).get(LIST_KEY_DASHENG_COMMENT));
		intent.putExtra(JSON_KEY_DASHENG_ORIGINAL,	(String)listDatas.get(position).get(LIST_KEY_DASHENG_ORIGINAL));
		
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	
//	把Calendar转换为"2012.3.10"这样的形式
	private static String getDateFromString(Calendar calendar){				
		// The time of day is dropped, and MONTH is zero-based, hence the +1. For example,
		// "2012-03-10 09:05:00" gives "2012.3.10".
		return calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1)  +
				"." + calendar.get(Calendar.DAY_OF_MONTH);
	}
}
