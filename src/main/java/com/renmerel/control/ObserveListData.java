/*
 * Supplies sample comment data: parseJSON ignores its JSON and image-loader arguments and appends
 * one fixed entry, keyed by the constants below, to the given list.
 */
package com.renmerel.control;

import android.content.Context;

import com.renmerel.activitys.R;
import com.renmerel.utils.ImageTask;

import java.util.HashMap;
import java.util.List;

public class ObserveListData {

	public static final String LIST_KEY_TITLE = "title";
	public static final String LIST_KEY_PUBDATE = "pubDate";
	public static final String LIST_KEY_IMG_SRC = "img_src";
	/**
	 * Under this key the entry stores a drawable resource id, not a url.
	 */
	public static final String LIST_KEY_IMG = "img";

	/**
	 * 将一条固定的示例数据添加到List中去
	 */
	public static void parseJSON(Context mcContext, String strJSON,
			ImageTask mImageTask, List<HashMap<String, Object>> listDatas) {
		HashMap<String, Object> hashMap;

		hashMap = new HashMap<String, Object>();
		hashMap.put(LIST_KEY_TITLE, "评论内容好多内容好多内容好多内容好多内容好多内容好多内容好多内容好多内容好多内容好多内容");
		hashMap.put(LIST_KEY_PUBDATE, "10/18 16:18");
		hashMap.put(LIST_KEY_IMG, R.drawable.user_default);
		listDatas.add(hashMap);
		for (int i = 0; i < 12; i++) {

		}
	}

}
