/*
 * Parses a JSON comment list into HashMap rows for a list, turning each reply into an "@author
 * content" quote of its parent and hiding heavily downvoted comments. Two per-call maps record
 * each comment's author and raw content by comment_id as items are read, so a parent is found only
 * if it appears earlier in the array. Each row gets a freshly decoded default avatar. When the
 * show_img preference allows, it also gets an ImageTask request keyed by the row's index in
 * listDatas.
 */
package com.renmerel.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renmerel.activitys.R;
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

public class CommentListData {
	private static final String JSON_KEY_STATUS = "status";
	private static final String JSON_KEY_DATA = "data";
	
	private static final String JSON_KEY_COMMENT_ID = "comment_id";
	private static final String JSON_KEY_COMMENT_AUTHOR = "comment_author";
	private static final String JSON_KEY_COMMENT_AUTHOR_URL = "comment_author_url";
	private static final String JSON_KEY_COMMENT_AVATAR = "avatar";
	private static final String JSON_KEY_COMMENT_CONTENT = "comment_content";
	private static final String JSON_KEY_COMMENT_DATE = "comment_date";
	private static final String JSON_KEY_COMMENT_PARENT = "comment_parent";
	private static final String JSON_KEY_COMMENT_RATING_UP = "comment_rating_up";
	private static final String JSON_KEY_COMMENT_RATING_DOWN = "comment_rating_down";
	private static final String JSON_KEY_COMMENT_RATED = "rated";
	
	public static final String LIST_KEY_COMMENT_ID = "comment_id";
	public static final String LIST_KEY_COMMENT_AUTHOR = "comment_author";
	public static final String LIST_KEY_COMMENT_EMAIL = "comment_author_email";
	public static final String LIST_KEY_COMMENT_URL = "comment_author_url";
	public static final String LIST_KEY_COMMENT_IMG_SRC = "comment_img_src";
	public static final String LIST_KEY_COMMENT_CONTENT = "comment_content";
	public static final String LIST_KEY_COMMENT_DATE = "comment_date";
	public static final String LIST_KEY_COMMENT_PARENT = "comment_parent";
	public static final String LIST_KEY_COMMENT_PARENT_ID = "comment_parent_ID";
	public static final String LIST_KEY_COMMENT_RATING_UP = "comment_rating_up";
	public static final String LIST_KEY_COMMENT_RATING_DOWN = "comment_rating_down";
	public static final String LIST_KEY_COMMENT_RATED = "rated";
	public static final String LIST_KEY_COMMENT_IS_SHRINK = "shrink";
	
//	存放被隐藏并且没有被展开内容
	public static final String LIST_KEY_COMMENT_CONTENT_SRC = "content_src";
//		存放父评论的原来信息
	public static final String LIST_KEY_COMMENT_PARENT_SRC = "comment_parent_src";
	
	public static final String LIST_KEY_COMMENT_IMG = "comment_img";
	
	public static final String LOW_TIP = "**评分过低，内容被隐藏**";
	/**
	 * A comment is hidden when its down votes exceed its up votes by more than this; a difference
	 * of exactly 8 is still shown.
	 */
	private static final int nLow = 8;
	
	/**
	 * Unlike ArticleListData, this returns true for status 0, with nothing added. It returns false
	 * only on a JSONException, and rows already appended stay in place.
	 */
	public static boolean parseJSON(Context mContext,ImageTask mImageTask,String strJSON,List<HashMap<String, Object>> listDatas) {
		try {
			JSONObject objContents = new JSONObject(strJSON);
			int nStatus = objContents.getInt(JSON_KEY_STATUS);
			if(nStatus!=0){
				//用来记录前面得到的评论作者
				HashMap<String ,String> tempHash = new HashMap<String, String>();
//				临时记录父评论的原始内容
				HashMap<String ,String> tempHashParentContent = new HashMap<String, String>();					
				
				JSONArray arrContent = objContents.getJSONArray(JSON_KEY_DATA);					
				for(int i = 0; i < arrContent.length(); i++){
					JSONObject objItem = arrContent.getJSONObject(i);
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put(LIST_KEY_COMMENT_ID, objItem.getString(JSON_KEY_COMMENT_ID));
					hashMap.put(LIST_KEY_COMMENT_AUTHOR, objItem.getString(JSON_KEY_COMMENT_AUTHOR));
					hashMap.put(LIST_KEY_COMMENT_IMG_SRC, objItem.getString(JSON_KEY_COMMENT_AVATAR));
					hashMap.put(LIST_KEY_COMMENT_URL, objItem.getString(JSON_KEY_COMMENT_AUTHOR_URL));
					// The date is reformatted to month/day form; an unparseable date is stored as
					// received.
					hashMap.put(LIST_KEY_COMMENT_DATE, getDateString(objItem.getString(JSON_KEY_COMMENT_DATE)));
					
					hashMap.put(LIST_KEY_COMMENT_PARENT_ID, objItem.getString(JSON_KEY_COMMENT_PARENT));
					// Ratings are stored as Integer objects; getInt throws if the value cannot be
					// read as a number.
					hashMap.put(LIST_KEY_COMMENT_RATING_DOWN, objItem.getInt(JSON_KEY_COMMENT_RATING_DOWN));
					hashMap.put(LIST_KEY_COMMENT_RATING_UP, objItem.getInt(JSON_KEY_COMMENT_RATING_UP));
					hashMap.put(LIST_KEY_COMMENT_RATED, objItem.getString(JSON_KEY_COMMENT_RATED));
					
					// Both maps are filled in array order before the parent lookup below. A parent
					// that comes later, or is absent, makes both lookups null, so the quote
					// becomes "@null null".
					tempHash.put(objItem.getString(JSON_KEY_COMMENT_ID), objItem.getString(JSON_KEY_COMMENT_AUTHOR));					
					
//					临时记录父评论的原始内容
					tempHashParentContent.put(objItem.getString(JSON_KEY_COMMENT_ID), objItem.getString(JSON_KEY_COMMENT_CONTENT));
					
					String tempContent = "";
					String tempParent = "";
					// A parent id of "0" marks a top-level comment, which gets an empty quote.
					if(objItem.getString(JSON_KEY_COMMENT_PARENT).equals("0")){
						tempContent = objItem.getString(JSON_KEY_COMMENT_CONTENT);
						tempParent = "";
					}else {
						tempContent = objItem.getString(JSON_KEY_COMMENT_CONTENT);
						tempParent = "@"+tempHash.get(objItem.getString(JSON_KEY_COMMENT_PARENT))
							+" "+tempHashParentContent.get(objItem.getString(JSON_KEY_COMMENT_PARENT));
					}
					
//					将消息原样存储
					hashMap.put(LIST_KEY_COMMENT_CONTENT_SRC, tempContent);
					// The _SRC keys keep the unhidden content and quote even when the visible keys
					// are replaced below, so the original text stays available after hiding.
					hashMap.put(LIST_KEY_COMMENT_PARENT_SRC, tempParent);
					
					// Example: 12 down and 3 up gives 9 > 8, so the content becomes LOW_TIP, the
					// parent quote is blanked and shrink is true. 11 down and 3 up gives 8, and
					// the comment is shown.
					if(objItem.getInt(JSON_KEY_COMMENT_RATING_DOWN)-objItem.getInt(JSON_KEY_COMMENT_RATING_UP)>nLow ){
//						如果评论评分比较低，则评论内容设置为	LOW_TIP
						hashMap.put(LIST_KEY_COMMENT_CONTENT, LOW_TIP);
						
//						如果评论评分比较低，评论内容被隐藏，则评论的父评论也隐藏
						hashMap.put(LIST_KEY_COMMENT_PARENT, "");
//						设置被隐藏标识
						hashMap.put(LIST_KEY_COMMENT_IS_SHRINK, true);
					}else {
						
						hashMap.put(LIST_KEY_COMMENT_CONTENT, tempContent);
						hashMap.put(LIST_KEY_COMMENT_PARENT, tempParent);
						hashMap.put(LIST_KEY_COMMENT_IS_SHRINK, false);
					}
					
					
					//设置默认头像
					Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_comment_avatar);
					hashMap.put(LIST_KEY_COMMENT_IMG, bmp);
					
					//判断是否下载图片
					if(SharedPreferencesHandler.getBoolean(mContext,"show_img", true)){
						//头像地址
						String url = objItem.getString(JSON_KEY_COMMENT_AVATAR);
						String fileName = MD5.getMD5Str(url);
						// listDatas.size() taken before the add equals this row's index. The MD5
						// of the avatar URL names the file under renmeRel/img/.
						mImageTask.get(listDatas.size(), FileOperation.getSDFolderPath("renmeRel/img/"), fileName, url);
					}
					
					listDatas.add(hashMap);
				}
			}							
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			SamDebug.println("parseJSON erro-->"+e.toString());
		}
		
		return false;
	}
	
//	类型"2012-05-15 16:18:13"的数据转换为"5/15 16:18"这样的形式
	private static String getDateString(String date){					
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// result starts as the input, so a ParseException returns the raw string unchanged.
		String result = date;
		Date d = null;
		try {
			d = format.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			
			int nMinute = calendar.get(Calendar.MINUTE);
			String strMinute = nMinute + "";
			if(nMinute < 10)
				strMinute = "0" + nMinute;
			
			// MONTH is zero-based, hence the +1, and only minutes are padded. For example,
			// "2012-05-15 06:08:13" becomes "5/15 6:08".
			result = (calendar.get(Calendar.MONTH) + 1) + "/" + 
					calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY)
					+ ":" + strMinute;
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
