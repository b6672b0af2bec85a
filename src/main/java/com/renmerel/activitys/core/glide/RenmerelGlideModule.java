/*
 * Configures the app-wide Glide instance. It registers a transcoder that turns decoded bitmaps
 * into rounded-corner drawables, and sets a 200 MB disk cache plus a log level. The disk cache
 * prefers external storage when the app's external cache directory is available and falls back to
 * internal cache otherwise.
 */
package com.renmerel.activitys.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import app.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.module.AppGlideModule;
import com.renmerel.activitys.core.thirdparty.glide.GlideBitmapResource;

/**
 * 全局 Glide 模块
 */
public class RenmerelGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        // Any Bitmap requested as a RoundedBitmapDrawable passes through this transcoder. The
        // drawable is built from the app resources and the decoded bitmap, then wrapped in
        // GlideBitmapResource together with the context.
        registry.register(Bitmap.class, RoundedBitmapDrawable.class, new ResourceTranscoder<Bitmap, RoundedBitmapDrawable>() {
            @Override

            public Resource<RoundedBitmapDrawable> transcode(Resource<Bitmap> resource, Options options) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                        context.getResources(),
                        resource.get());
                // The corner radius comes from DisplayUtil.dipToPxFloat for 1.0 with this context,
                // so corners are only slightly rounded.
                float cornerRadius = DisplayUtil.dipToPxFloat(1.0f, context);
                circularBitmapDrawable.setCornerRadius(cornerRadius);
                return new GlideBitmapResource(circularBitmapDrawable, context);
            }
        });
    }

    /**
     * 209715200 bytes is 200 × 1024 × 1024, the 200 MB named below. Both factories use the same
     * folder name "glide", so only the storage location differs.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //根据外部缓存目录是否可用选择磁盘缓存, 大小 200 MB
        builder.setDiskCache(context.getExternalCacheDir() != null
                ? new com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory(
                        context,
                        "glide",
                        209715200)
                : new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(
                        context,
                        "glide",
                        209715200));
        // Glide takes an android.util.Log priority here; 2 equals Log.VERBOSE, the most detailed
        // level.
        builder.setLogLevel(2);
    }

}
