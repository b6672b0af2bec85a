/*
 * Persists objects as JSON text in a size-bounded LRU directory on disk. put serializes with
 * JsonUtil and writes the text as the single value of the key's entry, and get reads that value
 * back and parses it with the caller's TypeToken. The constructor picks the directory and opens
 * the cache, and both it and get rethrow IOException unchecked through sneakyThrow.
 */
package com.renmerel.activitys.core.cache;

import android.content.Context;
import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import app.util.JsonUtil;
import app.util.PackageUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

public final class DiskCache implements Cache {
    private final DiskLruCache diskLruCache;
    /**
     * 524288000 bytes is 500 * 1024 * 1024, a 500 MiB cap beyond which the least recently used
     * entries are evicted.
     */
    private static final long MAX_SIZE = 524288000L;

    static {
        new DiskCache.Companion((DefaultConstructorMarker)null);
    }

    @Nullable
    public <T> T get(@NotNull String key, @NotNull TypeToken<T> typeToken) {
        try {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(typeToken, "typeToken");
            Snapshot snapshot = this.diskLruCache.get(key);
            if (snapshot != null) {
                String jsonText = snapshot.getString(0);
                if (jsonText != null) {
                    return JsonUtil.fromJson(jsonText, typeToken);
                }
            }

            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public <T> void put(@NotNull String key, @NotNull Object any, @Nullable TypeToken<T> typeToken) throws IOException {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(any, "any");
        // Without a TypeToken the runtime class is used, so Gson records no generic type
        // arguments, such as the element type of a List.
        String jsonText = JsonUtil.toJson(any, typeToken != null ? typeToken.getType() : any.getClass());
        // edit returns null while another edit of the same key is open, and in that case nothing
        // is written.
        Editor editor = this.diskLruCache.edit(key);
        if (jsonText != null && jsonText.length() != 0 && editor != null) {
            try {
                editor.set(0, jsonText);
                editor.commit();
            } catch (Throwable e) {
                // a failed write is dropped; the edit is aborted below
            }

            // After a successful commit this does nothing; if set or commit threw, it aborts the
            // edit so the entry is released.
            editor.abortUnlessCommitted();
        }

    }

    public DiskCache(@NotNull Context ctx) {
        try {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            // Uses the external cache folder only when external storage reports mounted, and the
            // internal one otherwise.
            File folder = Intrinsics.areEqual((Object)"mounted", (Object)Environment.getExternalStorageState()) ? new File(ctx.getExternalCacheDir(), "diskcache") : new File(ctx.getCacheDir(), "diskcache");
            // The app version code serves as the cache version, so DiskLruCache discards stored
            // entries after an upgrade. valueCount 1 gives each key one value, at index 0.
            DiskLruCache cache = DiskLruCache.open(folder, PackageUtils.getVersionCode(ctx), 1, MAX_SIZE);
            Intrinsics.checkExpressionValueIsNotNull(cache, "DiskLruCache.open(folder\u2026x), 1, MAX_SIZE.toLong())");
            this.diskLruCache = cache;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
