/*
 * Dispatches colour reads and theme applications to the first handler in a fixed list whose
 * canHandle accepts the drawable. The list holds colour drawables, then BorderLineDrawable, then a
 * catch-all that does nothing.
 */
package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class CompositeDrawableHandler implements DrawableHandler {

    private final DrawableHandler[] handlers;

    public CompositeDrawableHandler() {
        // Order matters because the first match wins. NoOpDrawableHandler accepts every drawable,
        // so any handler added after it would never be chosen.
        this.handlers = new DrawableHandler[]{new ColorDrawableHandler(), new TintableDrawableHandler(),
                new NoOpDrawableHandler()};
    }

    @Override
    public void apply(View view, Drawable target, int theme) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(target, "target");
        findHandler(target).apply(view, target, theme);
    }

    @Override
    public int getColor(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return findHandler(target).getColor(target);
    }

    /**
     * Scans in array order and stops at the first acceptance, and each apply or getColor repeats
     * the scan.
     */
    private DrawableHandler findHandler(Drawable drawable) {
        DrawableHandler[] $this$firstOrNull$iv = this.handlers;
        int length = $this$firstOrNull$iv.length;
        DrawableHandler obj = null;
        int i = 0;
        while (i < length) {
            DrawableHandler it = $this$firstOrNull$iv[i];
            if (it.canHandle(drawable)) {
                obj = it;
                break;
            }
            i++;
        }
        DrawableHandler drawableHandler = obj;
        if (drawableHandler == null) {
            throw new IllegalStateException("invalid Drawable:" + drawable.getClass().getCanonicalName());
        }
        return drawableHandler;
    }

    @Override
    public boolean canHandle(Drawable target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        // Claims every drawable, since dispatch decides what each one gets.
        return true;
    }
}
