/*
 * Configures the app-wide Glide instance: sets up the disk cache and registers a transcoder that
 * lets Bitmap loads finish as RoundedBitmapDrawable.
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

/**
 * 全局的 Glide 配置类。
 */
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

	private static String diskCacheName = "glide";

	//	200M
	private static int diskCacheSize = 200 * 1024 * 1024;

	@Override public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
		// The external-preferred factory is chosen only when getExternalCacheDir() is non-null at
		// startup, otherwise the internal cache is used; both are named "glide" and capped at 200
		// * 1024 * 1024 = 209,715,200 bytes.
		builder.setDiskCache(context.getExternalCacheDir() != null
				? new com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory(context, diskCacheName, diskCacheSize)
				: new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(
						context, diskCacheName, diskCacheSize));
		builder.setLogLevel(5);
	}

	@Override public void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry) {
		if (null == registry) {
			return;
		}
		// Requests built with as(RoundedBitmapDrawable.class) reach that type through this entry,
		// which hands the decoded Bitmap to RoundedDrawableTranscoder.
		registry.register(
				Bitmap.class,
				RoundedBitmapDrawable.class,
				new RoundedDrawableTranscoder<Bitmap, RoundedBitmapDrawable>(context));
	}
}
