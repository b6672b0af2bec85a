/*
 * Fallback for drawables no other handler recognises: it accepts all of them and leaves the view
 * as it is.
 */
package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class NoOpDrawableHandler implements DrawableHandler {

    @Override
    public boolean canHandle(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return true;
    }

    @Override
    public int getColor(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        // Reports 0, which BackgroundThemeBinder keeps as the original colour, though apply
        // ignores it anyway.
        return 0;
    }

    @Override
    public void apply(View view, Drawable target, int theme) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(target, "target");
    }
}
