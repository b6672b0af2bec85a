/*
 * Recolors a TextView when the theme style changes and is meant to be handed to a theme
 * subscription as its callback. On the first call it records the view's current text colors as the
 * original, falling back to black (the code's own check string names Color.BLACK) when the view
 * reports none. After that, LIGHT restores the recorded original and DARK applies the single dark
 * color fixed at construction. Any other style leaves the text color as it is.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.renmerel.activitys.core.statusbar.ThemeStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 检测文字颜色，修改主题时，恢复原始颜色。
 */

public final class TextColorSubscriber<T extends TextView> implements Function2 {

    /**
     * ARGB color int applied as-is for DARK; the same subscriber instance always uses this one
     * value.
     */
    private final int colorInDark;
    /**
     * Null until the first applyTextColor call; after that it is never replaced.
     */
    private ColorStateList originTextColor;

    public void applyTextColor(ThemeStyle style, T view) {
        Intrinsics.checkParameterIsNotNull(style, "style");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The colors are captured only once, so a later LIGHT call after DARK restores the
        // pre-theme colors instead of the dark color that DARK just set.
        if (this.originTextColor == null) {
            ColorStateList textColors = view.getTextColors();
            if (textColors == null) {
                textColors = ColorStateList.valueOf(-16777216);
                Intrinsics.checkExpressionValueIsNotNull(textColors, "ColorStateList.valueOf(Color.BLACK)");
            }

            this.originTextColor = textColors;
        }

        switch(style) {
            case LIGHT:
                ColorStateList originColors = this.originTextColor;
                if (originColors == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("originTextColor");
                }

                view.setTextColor(originColors);
                break;
            case DARK:
                view.setTextColor(this.colorInDark);
                break;
            default:
                break;
        }

    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Entry point for the subscription: the first argument must be a ThemeStyle and the second
        // a TextView (or subtype T), or the casts throw ClassCastException.
        this.applyTextColor((ThemeStyle)p1, (T) (TextView)p2);
        return Unit.INSTANCE;
    }

    public TextColorSubscriber(int colorInDark) {
        this.colorInDark = colorInDark;
    }
}
