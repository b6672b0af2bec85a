/*
 * Builds share thumbnails as bitmaps or compressed byte arrays. Each method prefers an image the
 * MediaItem already holds. Otherwise it loads the item's path through Glide and waits for the
 * result. On a blank path or any load error it falls back to the app's bundled mipmap image.
 * siteUrl is the link handlers use when content has no URL of its own. All state is static and
 * reached through INSTANCE.
 */
package com.renmerel.activitys.core.ui.share.common.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renmerel.activitys.core.MipmapRes;
import com.renmerel.activitys.core.model.MediaItem;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.util.BitmapUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ShareImageLoader {
    private static String siteUrl = "http://www.shareportal.example";

    public final String getSiteUrl() {
        return siteUrl;
    }

    public final Bitmap loadBitmap(MediaItem link, Context ctx) {
        Intrinsics.checkParameterIsNotNull(link, "link");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Bitmap bitmap = link.getImage();
        return bitmap != null ? bitmap : loadBitmapFromUrl(link.getPath(), ctx);
    }

    public final Bitmap loadBitmapFromUrl(String url, Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        // isBlank also treats whitespace-only strings as absent, so a path of three spaces gets
        // the bundled image without any load attempt.
        if (url == null || StringsKt.isBlank((CharSequence) url)) {
            return BitmapFactory.decodeResource(ctx.getResources(), MipmapRes.renmerel);
        }

        Object bmp;
        // submit().get() blocks the calling thread until Glide finishes. Every Throwable is caught
        // and stored in bmp, so the type check below chooses the fallback.
        try {
            bmp = (Bitmap) GlideApp.with(ctx)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        } catch (Throwable e) {
            bmp = e;
        }

        if (bmp instanceof Throwable) {
            return BitmapFactory.decodeResource(ctx.getResources(), MipmapRes.renmerel);
        }

        return (Bitmap) bmp;
    }

    /**
     * Encodes the bundled image as JPEG at quality 100. Any exception makes it return null, for
     * example when decodeResource returns null and compress is then called on it.
     */
    public final byte[] getDefaultThumbnailBytes(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Bitmap thumbBitmap = null;
        ByteArrayOutputStream output = null;
        try {
            thumbBitmap = BitmapFactory.decodeResource(ctx.getResources(), MipmapRes.renmerel);
            output = new ByteArrayOutputStream();
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            byte[] bytes = output.toByteArray();
            return bytes;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after the bytes have been copied out, so closing the stream and recycling the
            // bitmap cannot affect the returned array. Errors raised here are ignored.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e2) {
                }
            }
            if (thumbBitmap != null) {
                try {
                    thumbBitmap.recycle();
                } catch (Exception e3) {
                }
            }
        }
    }

    public final byte[] getThumbnailBytes(MediaItem link, Context ctx) {
        Intrinsics.checkParameterIsNotNull(link, "link");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        // The in-memory image goes through the shared BitmapUtil compressor rather than the JPEG
        // path used for the default thumbnail.
        if (link.getImage() != null) {
            BitmapUtil.BitmapCompressor compress = BitmapUtil.compressor;
            Bitmap image = link.getImage();
            Intrinsics.checkExpressionValueIsNotNull(image, "link.thumbBitmap");
            return compress.compress(image);
        }
        return getImageBytesFromUrl(link.getPath(), ctx);
    }

    public final byte[] getImageBytesFromUrl(String url, Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        if (url == null || StringsKt.isBlank((CharSequence) url)) {
            return getDefaultThumbnailBytes(ctx);
        }
        Object bytes;
        try {
            BitmapUtil.BitmapCompressor compress = BitmapUtil.compressor;
            Bitmap bitmap = (Bitmap) GlideApp.with(ctx)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "GlideApp.with(ctx).asBit\u2026.load(url).submit().get()");

            bytes = compress.compress(bitmap);
        } catch (Throwable e) {
            bytes = e;
        }
        // A failed load or compression returns the default thumbnail, which can itself be null.
        if (bytes instanceof Throwable) {
            return INSTANCE.getDefaultThumbnailBytes(ctx);
        }

        return (byte[]) bytes;
    }


    private ShareImageLoader() {
    }

    public static final ShareImageLoader INSTANCE = new ShareImageLoader();

    static {
        siteUrl = "http://www.shareportal.example";
    }

}
