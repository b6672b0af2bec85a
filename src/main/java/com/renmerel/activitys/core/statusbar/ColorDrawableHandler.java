/*
 * Handles plain colour backgrounds: it reads a ColorDrawable's colour and themes the view by
 * installing a fresh ColorDrawable.
 */
package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class ColorDrawableHandler implements DrawableHandler {

    @Override
    public boolean canHandle(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return target instanceof ColorDrawable;
    }

    @Override
    public int getColor(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return ((ColorDrawable) target).getColor();
    }

    @Override
    public void apply(View view, Drawable target, int theme) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(target, "target");
        // The target is replaced rather than changed, so after apply the view's background is a
        // new object and any reference to the old one goes stale.
        view.setBackground(new ColorDrawable(theme));
    }
}
