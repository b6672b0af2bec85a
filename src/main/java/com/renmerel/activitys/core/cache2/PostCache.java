/*
 * Process-wide LRU cache of 30 entries for posts, daily digests and theme colors, using the keys
 * CacheKeys builds. DailyDigestCache.getInstance creates the single instance lazily, with a null
 * check before and inside a lock on PostCache.class, and stores it in CacheKeys. putDailyDigest
 * and putThemeColor ignore null input or ids at or below zero, while putPost only skips null.
 * getPost returns a daily digest, and getPost2 returns a post.
 */
package com.renmerel.activitys.core.cache2;

import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.util.TextSpanUtil;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PostCache extends LruCache<String, Object> {
    public static final DailyDigestCache Companion = new DailyDigestCache();

    private PostCache(int maxSize) {
        super(maxSize);
    }

    public final Post.DailyDigest getPost(long id) {
        Object put = get(CacheKeys.dailyKey(id));
        if (put instanceof Post.DailyDigest) {
            return (Post.DailyDigest) put;
        }
        return null;
    }

    public final Post putPost(Post post) {
        if (post != null) {
            put(CacheKeys.postKey(post.getId()), post);
        }
        return post;
    }

    public final void putDailyDigest(Post.DailyDigest dailyDigest, long id) {
        if (dailyDigest == null || id <= 0) {
            return;
        }
        put(CacheKeys.dailyKey(id), dailyDigest);
    }

    /**
     * Stores the bitmap's bottom-center pixel as the post's theme color; it is skipped for a
     * missing post, an id of zero or less, a null bitmap, or zero width or height.
     */
    public final void putThemeColor(Post post, Bitmap bitmap) {
        if (post == null || post.getId() <= 0
                || bitmap == null
                || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        put(CacheKeys.themeColorKey(post.getId()),
                TextSpanUtil.getBottomCenterPixel(bitmap));
    }

    public final Post getPost2(long id) {
        Object put = get(CacheKeys.postKey(id));
        // A missing key returns null; a value of another type stored under this key makes the cast
        // throw ClassCastException.
        return (Post) put;
    }

    public static final class DailyDigestCache {

        private DailyDigestCache(){

        }

        public static PostCache getInstance() {
            if (CacheKeys.getCache() == null) {
                synchronized (PostCache.class) {
                    if (CacheKeys.getCache() == null) {
                        CacheKeys.setCache(new PostCache(30));
                    }

                    Unit unit = Unit.INSTANCE;
                }
            }

            PostCache cache = CacheKeys.getCache();
            if (cache == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            return cache;
        }
    }
}
