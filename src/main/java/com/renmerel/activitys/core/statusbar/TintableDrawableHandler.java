package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renmerel.android.common.widget.drawable.BorderLineDrawable;
import i.b0.d.Intrinsics;

/**
 * Recolors the line of a BorderLineDrawable in place.
 */
final class TintableDrawableHandler implements DrawableHandler {

    @Override
    public boolean canHandle(Drawable target) {
        Intrinsics.b(target, "target");
        return target instanceof BorderLineDrawable;
    }

    @Override
    public int getColor(Drawable target) {
        Intrinsics.b(target, "target");
        Integer lineColor = ((BorderLineDrawable) target).getLineColor();
        // A line with no color reports 0.
        return lineColor != null ? lineColor.intValue() : 0;
    }

    @Override
    public void apply(View view, Drawable target, int theme) {
        Intrinsics.b(view, "view");
        Intrinsics.b(target, "target");
        ((BorderLineDrawable) target).setLineColor(theme);
        // Needed because the drawable is changed in place, not replaced.
        target.invalidateSelf();
    }
}
