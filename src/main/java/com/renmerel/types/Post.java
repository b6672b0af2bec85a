/*
 * Gson maps the JSON onto the plain fields. The transient row id, type and category stay out of
 * getJson; processingPosts fills type and category after a fetch, and fromCursor fills all three
 * from the stored columns. fromCursor keeps one instance per row id in a cache shared by the whole
 * process and guarded by its own lock, and it builds a Dasheng for dasheng rows. Dates stay as
 * strings in the server's format and are parsed only when asked for.
 */
package com.renmerel.types;

import android.database.Cursor;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * A post of the old lists, as the server sends it (JSON) and as the post store keeps it: a row with
 * its type, category, date and JSON.
 */
public class Post {

	public enum PostType {
		post, news, dasheng, featured
	}

	public enum Category {
		/** the main list: no category name is sent */
		post(null);

		private final String category_name;

		Category(String category_name) {
			this.category_name = category_name;
		}

		public String getCategory_name() {
			return category_name;
		}
	}

	/**
	 * Keyed by _id and emptied only by clearCache.
	 */
	private static final HashMap<Long, Post> sCache = new HashMap<Long, Post>();

	private String ID;
	private String title;
	private String author;
	private String image;
	private String excerpt;
	private String link;
	private int comments;
	private String content;
	private String pubDate;

	/** the row id in the post store */
	private transient long _id;
	private transient PostType postType;
	private transient Category mCategory;

	/**
	 * The post of the cursor's current row. Posts are kept by row id, so a row is parsed once until
	 * clearCache.
	 */
	public static Post fromCursor(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		synchronized (sCache) {
			Post post = sCache.get(id);
			if (post != null) {
				return post;
			}
			// valueOf throws IllegalArgumentException when the stored type name matches no
			// constant.
			PostType type = PostType.valueOf(cursor.getString(cursor.getColumnIndex("post_type")));
			String json = cursor.getString(cursor.getColumnIndex("_json"));
			// Dasheng rows are parsed as Dasheng so their extra fields are kept; every other type
			// is parsed as a plain Post.
			post = new Gson().fromJson(json, type == PostType.dasheng ? Dasheng.class : Post.class);
			post._id = id;
			post.postType = type;
			// _category holds the enum name, e.g. "post", and Category.valueOf turns it back into
			// the constant.
			post.mCategory = Category.valueOf(cursor.getString(cursor.getColumnIndex("_category")));
			sCache.put(id, post);
			return post;
		}
	}

	public static void clearCache() {
		synchronized (sCache) {
			sCache.clear();
		}
	}

	public long get_id() {
		return _id;
	}

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public int getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getPubDate() {
		return pubDate;
	}

	/**
	 * pubDate ("yyyy-MM-dd HH:mm:ss") in milliseconds; 0 when it can't be read.
	 */
	public long getPubDateMillis() {
		try {
			// A new formatter on each call. "2013-10-18 16:18:00" is read in the device's default
			// time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(pubDate).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public PostType getPostType() {
		return postType;
	}

	public Category getCategory() {
		return mCategory;
	}

	public void setPostType(PostType postType) {
		this.postType = postType;
	}

	public void setCategory(Category category) {
		this.mCategory = category;
	}

	public String getJson() {
		// Only non-transient fields are written, so the JSON has the server fields but no _id,
		// type or category; the table keeps type and category in their own columns.
		return new Gson().toJson(this);
	}
}
