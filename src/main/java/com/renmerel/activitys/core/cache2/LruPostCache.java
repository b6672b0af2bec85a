/*
 * LRU cache of at most 100 entries, since LruCache counts each entry as one by default. Keys are
 * strings; posts are stored under POST_ plus their id, and other values under any caller-chosen
 * key. putValue and getValue hold the monitor of LruPostCache's Kotlin class object. getPost reads
 * without that monitor and returns null when the entry is missing or is not a Post.
 */
package com.renmerel.activitys.core.cache2;

import android.util.LruCache;

import com.renmerel.activitys.core.model.Post;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class LruPostCache extends LruCache<String, Object> implements Cache {

    public static final KeyFactory keys = new KeyFactory();

    public LruPostCache() {
        super(100);
    }

    @Override
    public Post getPost(long id) {
        Object key = get(keys.postKey(id));
        return key instanceof Post ? (Post) key : null;
    }

    @Override
    public <T> T getValue(String key) {
        T result;
        Intrinsics.checkParameterIsNotNull(key, "key");
        synchronized (Reflection.getOrCreateKotlinClass(LruPostCache.class)) {
            Object it = get(key);
            // instanceof Object is false only for null, so a missing entry stays null; the cast to
            // T is unchecked, so a type mismatch surfaces at the caller's assignment.
            if (!(it instanceof Object)) {
                it = null;
            }
            result = (T) it;
        }
        return result;

    }

    @Override
    public void putPost(Post post) {
        Intrinsics.checkParameterIsNotNull(post, "post");
        putValue(keys.postKey(post.getId()), post);
    }

    @Override
    public void putValue(String key, Object value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        synchronized (Reflection.getOrCreateKotlinClass(LruPostCache.class)) {
            put(key, value);
        }
    }


    /**
     * 内部类，创建 key 的工厂
     */
    public static final class KeyFactory {

        private KeyFactory() {
        }

        private final String postKey(long id) {
            return "POST_" + id;
        }
    }
}
