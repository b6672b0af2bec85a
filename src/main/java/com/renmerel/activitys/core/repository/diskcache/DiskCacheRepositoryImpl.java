/*
 * Provides the disk cache as an ARouter service backed by one DiskLruCache that all instances
 * share through a static field. init must run first: until then get returns null and put writes
 * nothing. Each value is stored as JSON text in the entry's single slot. put serializes it with
 * JsonUtil, and get parses it back using the given type token.
 */
package com.renmerel.activitys.core.repository.diskcache;

import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import app.util.PackageUtils;
import app.util.JsonUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

@Route(path = "/app/disk_cache_repository")
public final class DiskCacheRepositoryImpl implements DiskCacheRepository {
    /**
     * Static, so the first init opens it once for the whole process; it stays null until then.
     */
    private static DiskLruCache cache;

    public static final Companion Companion = new Companion(null);

    @Override
    public <T> T get(String key, TypeToken<T> typeToken) {
        try {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(typeToken, "typeToken");
            DiskLruCache cache = this.cache;
            DiskLruCache.Snapshot snapshot;
            String string;
            // Null when the cache is unopened, the key is absent, or slot 0 holds no string; any
            // failure, including an IOException, is rethrown unchecked.
            return (cache == null
                || (snapshot = cache.get(key)) == null
                || (string = snapshot.getString(0)) == null) ?
                null :
                JsonUtil.fromJson(string, typeToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public <T> void put(String key, Object any, TypeToken<T> typeToken) throws IOException {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(any, "any");
        // Without a token, the object's runtime class is used as the serialization type.
        String json = JsonUtil.toJson(any, typeToken != null ? typeToken.getType() : any.getClass());
        DiskLruCache cache = this.cache;
        DiskLruCache.Editor editor;
        if (cache != null)
            editor = cache.edit(key);
        else {
            editor = null;
        }
        if (json != null
            && json.length() != 0
            && editor != null) {
            try {
                editor.set(0, json);
                editor.commit();
            } catch (Throwable e) {
                // A failed write is dropped; the edit is aborted below
            }
            // Releases the entry if commit threw; after a successful commit it does nothing.
            editor.abortUnlessCommitted();
        }
    }

    @Override
    public void init(Context ctx) {
        try {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            if (this.cache == null) {
                synchronized (Reflection.getOrCreateKotlinClass(this.getClass())) {
                    if (this.cache == null)
                        this.cache = DiskLruCache.open(
                            Intrinsics.areEqual(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()) ? new File(ctx.getExternalCacheDir(), "diskcache") : new File(ctx.getCacheDir(), "diskcache"),
                            PackageUtils.getVersionCode(ctx),
                            1,
                            524288000L
                        );
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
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
