/*
 * Theme callback for a view's background. On first use it captures the background's current
 * colour. On each later style it applies that colour for LIGHT or the fixed dark colour for DARK,
 * through CompositeDrawableHandler.
 */
package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

final class BackgroundThemeBinder<T extends View> implements Function2 {

    private final CompositeDrawableHandler drawableHandler;

    private final int darkColor;

    /**
     * Set once, on the first applyStyle call, and never updated, so LIGHT always returns to the
     * colour seen at that point.
     */
    private ColorInt originalBackground;

    public BackgroundThemeBinder(int dark) {
        this.darkColor = dark;
        this.drawableHandler = new CompositeDrawableHandler();
    }

    @Override
    public Object invoke(Object o, Object o2) {
        applyStyle((ThemeStyle) o, (T)(View)o2);
        return Unit.INSTANCE;
    }

    public void applyStyle(ThemeStyle style, T view) {
        Intrinsics.checkParameterIsNotNull(style, "style");
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (this.originalBackground == null) {
            Drawable originBackground = view.getBackground();
            if (originBackground == null) {
                // A view without a background gets -1, which has all ARGB bits set and so is
                // opaque white. It is installed as a ColorDrawable so later calls find a
                // background to theme.
                int color = -1;
                this.originalBackground = new ColorInt(color);
                if (originalBackground == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("originBackground");
                    throw null;
                }
                view.setBackground(new ColorDrawable(originalBackground.getColor()));
            } else {
                // Reads a ColorDrawable's colour or a BorderLineDrawable's line colour, and any
                // other drawable reads as 0.
                this.originalBackground = new ColorInt(drawableHandler.getColor(originBackground));
            }
        }
        CompositeDrawableHandler handler = drawableHandler;
        Drawable background = view.getBackground();
        // Throws if the background was cleared after the colour was captured.
        Intrinsics.checkExpressionValueIsNotNull(background, "view.background");
        int color;
        switch (style) {
            case LIGHT:
                color = originalBackground.getColor();
                break;
            case DARK:
                color = darkColor;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        handler.apply(view, background, color);
    }
}
