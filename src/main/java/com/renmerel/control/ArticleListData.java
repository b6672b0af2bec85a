/*
 * Turns a JSON article-list response into HashMap rows for a list, and turns a clicked row back
 * into an Intent for ViewArticleActivity. parseJSON checks the status, then for each element of
 * data copies the string fields under list keys, reformats pubDate, and attaches a shared default
 * Bitmap. It can also ask an ImageTask to fetch the thumbnail or the large image, tagging each
 * request with the row's index. The default bitmap lives in a static field and is decoded on first
 * use if initDefaultBMP was not called. listItemClick sends extras under the JSON key names, not
 * the list key names.
 */
package com.renmerel.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renmerel.activitys.R;
import com.renmerel.activitys.ViewArticleActivity;
import com.renmerel.utils.FileOperation;
import com.renmerel.utils.ImageTask;
import com.renmerel.utils.MD5;
import com.renmerel.utils.SamDebug;
import com.renmerel.utils.SharedPreferencesHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListData {
	private static final String JSON_KEY_DATA = "data";
	private static final String JSON_KEY_STATUS = "status";
	
	private static final String JSON_KEY_ID = "ID";
	private static final String JSON_KEY_TITLE = "title";
	private static final String JSON_KEY_AUTHOR = "author";
	private static final String JSON_KEY_IMG_SRC = "image";
	private static final String JSON_KEY_THUMB_SRC = "thumb";
	private static final String JSON_KEY_EXCERPT = "excerpt";
	private static final String JSON_KEY_LINK = "link";
	private static final String JSON_KEY_COMMENTS = "comments";
	private static final String JSON_KEY_CATEGORY = "category";
	private static final String JSON_KEY_CONTENT = "content";
	private static final String JSON_KEY_PUBDATE = "pubDate";
	
	public static final String LIST_KEY_ID = "id";
	public static final String LIST_KEY_TITLE = "title";
	public static final String LIST_KEY_AUTHOR = "author";
	public static final String LIST_KEY_IMG_SRC = "img_src";
	public static final String LIST_KEY_THUMB_SRC = "thumb";
	public static final String LIST_KEY_EXCERPT = "excerpt";
	public static final String LIST_KEY_LINK = "link";
	public static final String LIST_KEY_COMMENTS = "comments";
	public static final String LIST_KEY_CATEGORY = "category";
	public static final String LIST_KEY_CONTENT = "content";
	public static final String LIST_KEY_PUBDATE = "pubDate";
	public static final String LIST_KEY_PUBDATE_SHOW = "pubDate_show";
	
	public static final String LIST_KEY_IMG = "img";

	/**
	 * Decoded once and put into every row, so all rows reference this same Bitmap object.
	 */
	private static Bitmap bmp = null;
	
	public static void initDefaultBMP(Context context){
		//设置默认图片
		bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_article_img);
		SamDebug.println("create bmp initDefaultBMP");
	}
	
	public static Bitmap getBmp(){
		return bmp;
	}
	
	/**
	 * This form collects thumbnail URLs into listImgURL and never loads images, because isBigThumb
	 * and loadImg are both passed as false.
	 */
	public static boolean parseJSON(Context mcContext, String strJSON, ImageTask mImageTask,List<HashMap<String, Object>> listDatas,List<String> listImgURL) {
		return parseJSON(mcContext, strJSON, mImageTask,listDatas,listImgURL,false,false);
	}
			
	/**
	 * This form loads images but collects no URL list.
	 */
	public static boolean parseJSON(Context mcContext, String strJSON, ImageTask mImageTask,List<HashMap<String, Object>> listDatas,boolean isBigThumb) {
		return parseJSON(mcContext, strJSON, mImageTask,listDatas,isBigThumb,true);
	}
	
	public static boolean parseJSON(Context mcContext, String strJSON, ImageTask mImageTask,List<HashMap<String, Object>> listDatas , boolean isBigThumb ,boolean loadImg) {
		return parseJSON(mcContext, strJSON, mImageTask,listDatas,null,isBigThumb,loadImg);
	}
	
	
	/**
	 * Rows are appended without clearing listDatas, so its current size becomes each new row's
	 * position. Returns true only when status is nonzero and every item parses. A JSONException
	 * partway leaves the rows parsed so far in listDatas. listImgURL is cleared up front, even
	 * when the JSON later fails.
	 */
	public static boolean parseJSON(Context mcContext, String strJSON, ImageTask mImageTask,List<HashMap<String, Object>> listDatas,List<String> listImgURL, boolean isBigThumb ,boolean loadImg) {
		try {
			if(listImgURL!=null){
				listImgURL.clear();
			}
			JSONObject objContents = new JSONObject(strJSON);
			int nStatus = objContents.getInt(JSON_KEY_STATUS);
			String tempData = "";
			// Status 0 skips parsing and falls through to return false; listImgURL has already
			// been emptied by this point.
			if(nStatus!=0){
				JSONArray arrDatas = objContents.getJSONArray(JSON_KEY_DATA);
				for(int i = 0; i < arrDatas.length(); i++){
					JSONObject objItem = arrDatas.getJSONObject(i);
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					// getString throws JSONException on any missing key, which aborts the whole
					// parse, not just this item.
					hashMap.put(LIST_KEY_ID, objItem.getString(JSON_KEY_ID));
					hashMap.put(LIST_KEY_TITLE, objItem.getString(JSON_KEY_TITLE));
					hashMap.put(LIST_KEY_AUTHOR, objItem.getString(JSON_KEY_AUTHOR));
					hashMap.put(LIST_KEY_IMG_SRC, objItem.getString(JSON_KEY_IMG_SRC));
					hashMap.put(LIST_KEY_THUMB_SRC, objItem.getString(JSON_KEY_THUMB_SRC));
					hashMap.put(LIST_KEY_EXCERPT, objItem.getString(JSON_KEY_EXCERPT));
					hashMap.put(LIST_KEY_LINK, objItem.getString(JSON_KEY_LINK));
					hashMap.put(LIST_KEY_COMMENTS, objItem.getString(JSON_KEY_COMMENTS));
					hashMap.put(LIST_KEY_CATEGORY, objItem.getString(JSON_KEY_CATEGORY));
					hashMap.put(LIST_KEY_CONTENT, objItem.getString(JSON_KEY_CONTENT));
					
					tempData = objItem.getString(JSON_KEY_PUBDATE);
					
					tempData = objItem.getString(JSON_KEY_PUBDATE);
										
					//发表时间
					String pubDate = objItem.getString(JSON_KEY_PUBDATE);
					//发表时间，用于显示的部分
					String pubDate_show = objItem.getString(JSON_KEY_PUBDATE);
					
					// Example: "2012-03-10 09:05:00" gives pubDate "2012.3.10-9:05", and
					// pubDate_show is either "N分钟前" or that same string. On ParseException both
					// keep the raw server string read above.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date d = format.parse(tempData);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(d);
						
						pubDate = getDateFromString(calendar);
						pubDate_show = getTheTimeToShow(calendar);
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					hashMap.put(LIST_KEY_PUBDATE_SHOW, pubDate_show);
					hashMap.put(LIST_KEY_PUBDATE, pubDate);
					
					//设置默认图片
					if(bmp == null)
					{
						initDefaultBMP(mcContext);
						SamDebug.println("create bmp bmp is null");
					}					
					hashMap.put(LIST_KEY_IMG, bmp);
					
					//判断是否下载图片
					if(loadImg && SharedPreferencesHandler.getBoolean(mcContext, "show_img", true)){
						String url;
						if(isBigThumb){
							url = objItem.getString(JSON_KEY_IMG_SRC);
						}else {
							url = objItem.getString(JSON_KEY_THUMB_SRC);
						}
						// listDatas.size() is read before this row is added, so it equals the
						// row's final index in the list.
						getImg(url, mImageTask, listDatas.size());
					}
					
					if(listImgURL!=null){
						// This is always the thumb URL, even when isBigThumb chose the large image
						// for loading.
						listImgURL.add(objItem.getString(JSON_KEY_THUMB_SRC));
					}
					
					listDatas.add(hashMap);
				}
				
				return true;
			}					
		} catch (JSONException e) {
			e.printStackTrace();
			SamDebug.println("parseJSON erro-->"+e.toString());
		}
		return false;
	}
		
	public static void getImg(String url, ImageTask mImageTask,int position){
		try {
			// The MD5 of the URL names the file in the renmeRel/img/ folder, so the same URL maps
			// to the same file. Any exception thrown here or by the ImageTask is logged and
			// swallowed.
			String fileName = MD5.getMD5Str(url);
			mImageTask.get(position, FileOperation.getSDFolderPath("renmeRel/img/"), fileName, url);
		} catch (Exception e) {
			SamDebug.println("ArticleListData parseJSON loadimg erro-->"+e.toString());
		}
	}
	
	/**
	 * Each stored value is cast to String, and position must be a valid index. The pubDate extra
	 * carries the formatted value, not the raw server string.
	 */
	public static void listItemClick(Context context,List<HashMap<String, Object>>listDatas, int position, int type){
		Intent intent = new Intent(context, ViewArticleActivity.class);
		
		intent.putExtra(JSON_KEY_ID, 		(String)listDatas.get(position).get(LIST_KEY_ID));
		intent.putExtra(JSON_KEY_CATEGORY, 	(String)listDatas.get(position).get(LIST_KEY_CATEGORY));
		intent.putExtra(JSON_KEY_AUTHOR, 	(String)listDatas.get(position).get(LIST_KEY_AUTHOR));
		intent.putExtra(JSON_KEY_CONTENT, 	(String)listDatas.get(position).get(LIST_KEY_CONTENT));
		intent.putExtra(JSON_KEY_PUBDATE, 	(String)listDatas.get(position).get(LIST_KEY_PUBDATE));
		
		intent.putExtra(JSON_KEY_TITLE, 	(String)listDatas.get(position).get(LIST_KEY_TITLE));
		intent.putExtra(JSON_KEY_IMG_SRC, 	(String)listDatas.get(position).get(LIST_KEY_IMG_SRC));
		intent.putExtra(JSON_KEY_LINK, 		(String)listDatas.get(position).get(LIST_KEY_LINK));
		intent.putExtra(JSON_KEY_COMMENTS,	(String)listDatas.get(position).get(LIST_KEY_COMMENTS));
		
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	
//	把Calendar转换为"2012.3.10-9:05"这样的形式
	private static String getDateFromString(Calendar calendar){				
		// Minutes are zero-padded but month, day and hour are not, and MONTH is zero-based, hence
		// the +1. For example, 9:05 on 10 March 2012 gives "2012.3.10-9:05".
		int nMinute = calendar.get(Calendar.MINUTE);
		String strMinute = nMinute + "";
		if(nMinute < 10)
			strMinute = "0" + nMinute;
		
		return calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1)  +
				"." + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.HOUR_OF_DAY)
				+ ":" + strMinute;
	}
	
//	一小时内显示"N分钟前"，否则显示完整日期
	private static String getTheTimeToShow(Calendar calendar){
		long lPubdate = calendar.getTimeInMillis();
		Calendar curTime = Calendar.getInstance();
		
		long lCurTime = curTime.getTimeInMillis();
		
		String result = "";
		// Example: a post from 125,000 ms ago gives 2 by integer division, shown as "2分钟前". A
		// timestamp 30 s in the future gives a negative difference, which counts as under an hour
		// and truncates to "0分钟前".
		if(lCurTime - lPubdate < 60 * 60 * 1000){
			result = (lCurTime - lPubdate) / (60 * 1000) + "分钟前";
		}else {
			result = getDateFromString(calendar);	
		}
		return result;
	}
}
