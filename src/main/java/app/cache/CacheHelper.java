/*
 * Stores and loads JSON-serialized values in a disk LRU cache keyed by string, with get and put
 * delegating to read and write. Values pass through JsonUtil's shared Gson into index 0 of each
 * entry, and the type token tells Gson which generic type to write or rebuild. Any failure,
 * including a null or closed cache, gives null or a silent no-op, and exceptions are logged under
 * the common.cache tag.
 */
package app.cache;

import app.log.Logger;
import app.util.JsonUtil;

import com.google.gson.reflect.TypeToken;

import com.jakewharton.disklrucache.DiskLruCache;

import java.lang.reflect.Type;

public class CacheHelper {

    /**
     * Shared by every call; while it is null or closed, read returns null and write does nothing.
     */
    private static DiskLruCache cache;

    public static <T> T get(String key, TypeToken<T> token) {
        return read(key, token);
    }

    public static <T> void put(String key, Object value, TypeToken<T> token) {
        write(key, value, token);
    }

    public static <T> T read(String key, TypeToken<T> token) {
        if (cache == null || cache.isClosed()) {
            return null;
        }
        if (key == null || token == null) {
            return null;
        }
        try {
            // A null snapshot means the key has no entry, and the method falls through to return
            // null.
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot != null) {
                String json = snapshot.getString(0);
                // JsonUtil.fromJson returns null when parsing fails, so a corrupt entry reads the
                // same as a miss.
                return JsonUtil.fromJson(json, token.getType());
            }
        } catch (Exception e) {
            Logger.error("common.cache", e, "cache key : %s", key);
        }
        return null;
    }

    public static <T> void write(String key, Object value, TypeToken<T> token) {
        if (cache == null || cache.isClosed()) {
            return;
        }
        if (key == null || value == null) {
            return;
        }
        try {
            // DiskLruCache.edit returns null while another edit of the same key is in progress,
            // and in that case the write is dropped.
            DiskLruCache.Editor edit = cache.edit(key);
            if (edit != null) {
                // Without a token, the value's runtime class drives serialization.
                Type type = token != null ? token.getType() : value.getClass();
                String json = JsonUtil.toJson(value, type);
                edit.set(0, json);
                // Until commit, readers still see the previous snapshot for this key.
                edit.commit();
            }
        } catch (Exception e) {
            Logger.error("common.cache", e, "cache key : %s", key);
        }
    }
}
