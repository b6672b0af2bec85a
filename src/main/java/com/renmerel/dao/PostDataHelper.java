/*
 * Maps Post objects to rows under the posts content URI and reads them back. Each query, bulk
 * delete and cursor loader is limited to the post type given at construction, and lists come
 * newest first by _pubdate. Writes go through insert or bunkInsert of BaseDataHelper.
 */
package com.renmerel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.renmerel.types.Post;

import java.util.ArrayList;
import java.util.List;

import me.imid.common.data.AppData;

public class PostDataHelper extends BaseDataHelper {

    private Post.PostType mPostType;

    public PostDataHelper(Post.PostType type) {
        super(AppData.getContext());
        mPostType = type;
    }

    /**
     * Leaves mPostType null, so only insert, insertPosts and query by id can be used; the filtered
     * methods call mPostType.name().
     */
    public PostDataHelper() {
        super(AppData.getContext());
    }

    @Override
    protected Uri getQueryUri() {
        return DataProvider.POSTS_CONTENT_URI;
    }

    /**
     * Post type and category are stored by enum name, the same strings the selection arguments
     * below compare against.
     */
    private ContentValues getContentValues(final Post post) {

        ContentValues values = new ContentValues();

        values.put("artical_id", post.getID());
        values.put("post_type", post.getPostType().name());
        values.put("_category", post.getCategory().name());
        values.put("_pubdate", post.getPubDateMillis());
        values.put("_json", post.getJson());
        return values;
    }

    public Uri insert(final Post post) {

        ContentValues cv = getContentValues(post);

        return insert(cv);
    }

    public void insertPosts(List<Post> posts) {

        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();

        for (Post post : posts) {
            ContentValues cv = getContentValues(post);
            cvs.add(cv);
        }

        // Builds one array so all rows go in a single bunkInsert call; an empty list passes a
        // zero-length array.
        ContentValues[] cv_array = new ContentValues[cvs.size()];

        bunkInsert(cvs.toArray(cv_array));
    }

    public Cursor query() {
        return query(null,
                "post_type" + "=?",
                new String[]{mPostType.name()},
                "_pubdate" + " DESC"
        );
    }

    /**
     * Returns null when no row has this _id; the cursor is closed on both paths.
     */
    public Post query(long id) {
        Post post = null;

        Cursor c = query(null,
                "_id" + "=" + id,
                null,
                null
        );

        if (c.moveToFirst()) {
            post = Post.fromCursor(c);
        }
        c.close();
        return post;
    }

    /**
     * Removes every row of this post type across all categories, without clearing the Post cache
     * as the category variant does.
     */
    public void deleteAll() {

        delete(getQueryUri(),
                "post_type" + "=?",
                new String[]{mPostType.name()});

    }

    public void deleteAll(Post.Category category) {
        Post.clearCache();
        delete(getQueryUri(),
                "post_type" + "=? and " + "_category" + "=?",
                new String[]{mPostType.name(), category.name()});
    }

    public CursorLoader getCursorLoader(Context context, Post.Category category) {
        return getCursorLoader(context,
                null,
                "post_type" + "=? and " + "_category" + "=?",
                new String[]{mPostType.name(), category.name()},
                "_pubdate" + " DESC");
    }
}
