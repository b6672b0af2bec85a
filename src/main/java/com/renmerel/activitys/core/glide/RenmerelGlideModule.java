package com.renmerel.activitys.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.a.a.RoundedBitmapDrawable;
import android.support.v4.a.a.RoundedBitmapDrawableFactory;

import com.c.a.Glide;
import com.c.a.GlideBuilder;
import com.c.a.Registry;
import com.c.a.c.b.Resource;
import com.c.a.c.d.f.ResourceTranscoder;
import com.c.a.e.AppGlideModule;
import com.renmerel.android.common.util.ActivityNavigator;

/**
 * 全局 Glide 模块
 */
public class RenmerelGlideModule extends AppGlideModule {

    @Override
    public void a(Context context, Glide glide, Registry registry) {

        // Transcodes decoded bitmaps straight into rounded drawables, so requests for
        // RoundedBitmapDrawable get a 1 dp corner radius applied.
        registry.a(Bitmap.class, RoundedBitmapDrawable.class, new ResourceTranscoder<Bitmap, RoundedBitmapDrawable>() {
            @Override

            public Resource<RoundedBitmapDrawable> a(Resource<Bitmap> resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.a(
                        context.getResources(),
                        resource.c());
                // Radius is given in dp and converted per device density, so corners look the same
                // on every screen.
                float cornerRadius = ActivityNavigator.dpToPx(1.0f, context);
                circularBitmapDrawable.a(cornerRadius);
                return new RoundedDrawableResource(circularBitmapDrawable);
            }
        });
    }

    /**
     * Disk cache is 209715200 bytes, which is 200 * 1024 * 1024, i.e. 200 MB, in a "glide" folder;
     * the choice between the two caches depends on whether the external cache dir exists.
     */
    @Override
    public void a(Context context, GlideBuilder builder) {
        //根据外部缓存目录是否可用选择磁盘缓存, 大小 200 MB
        builder.a(context.getExternalCacheDir() != null
                ? new com.c.a.c.b.b.f(
                        context,
                        "glide",
                        209715200)
                : new com.c.a.c.b.b.g(
                        context,
                        "glide",
                        209715200));
        builder.a(2);
    }

}
