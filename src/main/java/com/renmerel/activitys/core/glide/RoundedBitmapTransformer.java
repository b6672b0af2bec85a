package com.renmerel.activitys.core.glide;

import android.content.Context;
import android.graphics.Bitmap;

import b.e.b.j;
import b.h_2;

import com.c.a.c.b.s;
import com.renmerel.android.common.util.DisplayUtils;

/**
 * Turns decoded bitmaps into drawables with 1dp rounded corners.
 */
@h_2
final class RoundedBitmapTransformer<Z, R> implements com.c.a.c.d.f.d_2<Bitmap, android.support.v4.a.a.b_2> {

  final Context context;

  RoundedBitmapTransformer(Context context) {
    this.context = context;
  }

  @Override
  public s a(s resource) {
    return (s) toRoundedDrawable(resource);
  }

  public final RoundedDrawableResource toRoundedDrawable(s<Bitmap> resource) {
    Context context = this.context;
    // If context is null, j.a() throws instead of letting execution continue with a null context.
    if (context == null) {
      j.a();
    }
    android.support.v4.a.a.b_2 drawable =
            android.support.v4.a.a.d_2.a(context.getResources(), resource.c());
    j.a(drawable, "RoundedBitmapDrawableFac…xt!!.resources, it.get())");
    // The corner radius is 1dp converted to pixels, for example 3px on a density-3.0 screen.
    drawable.a(DisplayUtils.dpToPx(1.0f, this.context));

    return new RoundedDrawableResource(drawable, this.context);
  }

}
