/*
 * Glide transcoder registered in AppGlideModule that turns a decoded Bitmap into a
 * RoundedBitmapDrawable with a 1 dp corner radius, converted to pixels by DisplayUtil for this
 * context, and wraps it in a GlideBitmapResource.
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import app.util.DisplayUtil;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

final class RoundedDrawableTranscoder<Z, R> implements ResourceTranscoder<Bitmap, RoundedBitmapDrawable> {
    final Context context;

    RoundedDrawableTranscoder(Context context) {
        this.context = context;
    }

    @Override
    public final GlideBitmapResource transcode(Resource<Bitmap> it, Options options) {
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(this.context.getResources(), it.get());
        rounded.setCornerRadius(DisplayUtil.dipToPxFloat(1.0F, this.context));
        // The resource keeps the context so each later get() can build a fresh drawable with this
        // same radius.
        return new GlideBitmapResource(rounded, this.context);
    }
}
