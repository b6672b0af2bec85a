package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import i.b0.d.Intrinsics;

/**
 * Handles plain color backgrounds by replacing them.
 */
final class ColorDrawableHandler implements DrawableHandler {

    @Override
    public boolean canHandle(Drawable target) {
        Intrinsics.b(target, "target");
        return target instanceof ColorDrawable;
    }

    @Override
    public int getColor(Drawable target) {
        Intrinsics.b(target, "target");
        return ((ColorDrawable) target).getColor();
    }

    @Override
    public void apply(View view, Drawable target, int theme) {
        Intrinsics.b(view, "view");
        Intrinsics.b(target, "target");
        // Replaces the drawable instead of mutating it, so shared drawables stay unchanged.
        view.setBackground(new ColorDrawable(theme));
    }
}
