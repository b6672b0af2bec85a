/*
 * Themes BorderLineDrawable backgrounds by recolouring their line in place rather than replacing
 * the drawable.
 */
package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renmerel.android.common.widget.drawable.BorderLineDrawable;
import kotlin.jvm.internal.Intrinsics;

final class TintableDrawableHandler implements DrawableHandler {

    @Override
    public boolean canHandle(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return target instanceof BorderLineDrawable;
    }

    @Override
    public int getColor(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        Integer lineColor = ((BorderLineDrawable) target).getLineColor();
        // An unset line colour reads as 0.
        return lineColor != null ? lineColor.intValue() : 0;
    }

    @Override
    public void apply(View view, Drawable target, int theme) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(target, "target");
        ((BorderLineDrawable) target).setLineColor(theme);
        // The drawable is changed in place, so it must be invalidated to redraw, and the view
        // keeps the same background object.
        target.invalidateSelf();
    }
}
