/*
 * Glide resource holding a RoundedBitmapDrawable made by RoundedDrawableTranscoder: get() hands
 * out fresh drawables over the same bitmap, getSize() reports the bitmap's bytes for cache
 * accounting, initialize() warms the bitmap and recycle() frees it.
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public final class GlideBitmapResource
    implements
        Resource<RoundedBitmapDrawable>,
        Initializable {
    private final RoundedBitmapDrawable drawable;
    private final Context context;

    @Override public Class<RoundedBitmapDrawable>
    getResourceClass() {
        return RoundedBitmapDrawable.class;
    }

    @Override public RoundedBitmapDrawable get() {
        // A new drawable per call gives each target its own drawable state while all of them share
        // one Bitmap; the radius is copied because a freshly created drawable has none.
        RoundedBitmapDrawable rounded =
                RoundedBitmapDrawableFactory.create(context.getResources(),
                        drawable.getBitmap());
        // 沿用原圆角半径
        rounded.setCornerRadius(drawable.getCornerRadius());
        return rounded;
    }

    @Override public int getSize() {
        try {
            Bitmap bitmap = drawable.getBitmap();
            // Example: a 100x100 ARGB_8888 bitmap uses 4 bytes per pixel, giving 40,000; a null
            // bitmap or any exception yields 0.
            return null == bitmap ? 0 : bitmap.getAllocationByteCount();
        } catch (Exception tr) {
            return 0;
        }
    }

    @Override public void initialize() {
        try {
            Bitmap bitmap = drawable.getBitmap();
            if (null != bitmap) {
                bitmap.prepareToDraw();
            }
        } catch (Exception tr) {

        }
    }

    @Override public void recycle() {
        try {
            Bitmap bitmap = drawable.getBitmap();
            if (null != bitmap) {
                // After this, every drawable earlier returned by get() still points at the freed
                // bitmap, so none of them may be drawn; errors are swallowed.
                bitmap.recycle();
            }
        } catch (Exception tr) {

        }
    }

    public GlideBitmapResource(RoundedBitmapDrawable drawable,
        Context ctx) {
        super();
        this.context = ctx;
        this.drawable = drawable;
    }
}
