/*
 * Turns a Bitmap resource into a RoundedBitmapDrawable with a corner radius and wraps it, together
 * with the context, in a GlideBitmapResource. transcode only delegates to toRoundedDrawable and
 * casts the result.
 */
package com.renmerel.activitys.core.glide;

import android.content.Context;
import android.graphics.Bitmap;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import app.util.DisplayUtil;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.renmerel.activitys.core.thirdparty.glide.GlideBitmapResource;

import kotlin.jvm.internal.Intrinsics;

final class RoundedBitmapTransformer<Z, R> implements ResourceTranscoder<Bitmap, RoundedBitmapDrawable> {

  final Context context;

  RoundedBitmapTransformer(Context context) {
    this.context = context;
  }

  @Override
  public Resource transcode(Resource resource, Options options) {
    return (Resource) toRoundedDrawable(resource);
  }

  public final GlideBitmapResource toRoundedDrawable(Resource<Bitmap> resource) {
    Context context = this.context;
    // A null context throws NullPointerException here, before the bitmap is read.
    if (context == null) {
      Intrinsics.throwNpe();
    }
    RoundedBitmapDrawable drawable =
            RoundedBitmapDrawableFactory.create(context.getResources(), resource.get());
    // Throws if the factory returned null, so the radius is never set on a missing drawable.
    Intrinsics.checkExpressionValueIsNotNull(drawable, "RoundedBitmapDrawableFac…xt!!.resources, it.get())");
    // The corner radius is whatever DisplayUtil.dipToPxFloat returns for 1.0f and this context.
    drawable.setCornerRadius(DisplayUtil.dipToPxFloat(1.0f, this.context));

    return new GlideBitmapResource(drawable, this.context);
  }

}
