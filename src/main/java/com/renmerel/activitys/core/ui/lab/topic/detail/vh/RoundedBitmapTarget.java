/*
 * A Glide target that shows each loaded bitmap in its ImageView as a drawable with rounded
 * corners, rather than as the plain bitmap.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import app.util.DisplayUtil;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class RoundedBitmapTarget extends BitmapImageViewTarget {
  @Override
  protected void setResource(Bitmap bitmap) {
    ImageView view = (ImageView) this.view;
    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
    // The radius is 5 dp converted to pixels for the view's display, so the corners keep the same
    // visual size across screen densities.
    roundedDrawable.setCornerRadius(DisplayUtil.dipToPxFloat(5f, this.view.getContext()));
    view.setImageDrawable(roundedDrawable);
  }

  public RoundedBitmapTarget(ImageView view) {
    super(view);
  }
}
