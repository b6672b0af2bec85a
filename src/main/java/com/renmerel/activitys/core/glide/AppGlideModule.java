/*
 * Module subclass whose two a overrides pass a RoundedBitmapTransformer for Bitmap to the registry
 * and give the builder a disk cache named glide.
 */
package com.renmerel.activitys.core.glide;

import android.content.Context;
import android.graphics.Bitmap;

import b.h_2;

import com.c.a.c.b.b.g;
import com.c.a.e_2;
import com.c.a.f_2;
import com.c.a.j;

@h_2
public final class AppGlideModule extends com.c.a.e.a_2 {
    private static final String CACHE_NAME = "glide";
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, given to whichever cache class is chosen below.
     */
    private static final int DISK_CACHE_SIZE = 200 * 1024 * 1024;
    public static final Companion Companion;

    @Override
    public void a(Context context, e_2 glide, j registry) {
        // Nothing is registered when the registry is null.
        if (registry != null) {
            registry.a(Bitmap.class, android.support.v4.a.a.b_2.class, (com.c.a.c.d.f.d_2) new RoundedBitmapTransformer(context));
        }
    }

    @Override
    public void a(Context context, f_2 builder) {
        b.e.b.j.b(context, "context");
        b.e.b.j.b(builder, "builder");
        // Uses class f when getExternalCacheDir returns a directory and g when it returns null;
        // both get the same name and size.
        builder.a(context.getExternalCacheDir() != null ? new com.c.a.c.b.b.f(context, CACHE_NAME, DISK_CACHE_SIZE) : new g(context, CACHE_NAME, DISK_CACHE_SIZE));
        builder.a(2);
    }

    @h_2
    public static final class Companion {

        private Companion() {
        }

        public Companion(b.e.b.g marker) {
            this();
        }

    }

    static {
        Companion = new AppGlideModule.Companion((b.e.b.g)null);
    }

}
