package com.renmerel.activitys.core.thirdparty.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

/**
 * 全局的 Glide 配置类。
 */
public final class AppGlideModule extends d.d.a.r.a_2 {

	private static String diskCacheName = "glide";

	//	200M
	private static int diskCacheSize = 200 * 1024 * 1024;

	@Override public void a(Context context, d.d.a.f_2 builder) {
		// Falls back to internal cache storage when there is no external cache dir, so disk
		// caching still works without external storage.
		builder.a(context.getExternalCacheDir() != null
				? new d.d.a.p.o.y.f_2(context, diskCacheName, diskCacheSize)
				: new d.d.a.p.o.y.g_2(
						context, diskCacheName, diskCacheSize));
		// Caps the bitmap pool or memory setting at 5; the meaning of this builder call is not
		// visible here.
		builder.a(5);
	}

	@Override public void a(Context context, d.d.a.e_2 glide, d.d.a.j_2 registry) {
		// A null registry means nothing can be registered, so the transcoder is skipped.
		if (null == registry) {
			return;
		}
		registry.a(
				Bitmap.class,
				RoundedBitmapDrawable.class,
				new RoundedDrawableTranscoder<Bitmap, RoundedBitmapDrawable>(context));
	}
}
