/*
 * Plain View whose background is bound to the theme with a dark color chosen at construction. With
 * XML attributes, a Style index picks a default dark color resource and an explicit ColorInDark
 * attribute overrides it. Without attributes the dark color is -16777216 (0xFF000000 as an ARGB
 * int). Each of the constructors routes through initColor once.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ViewThemeKt;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeView extends View {
    /**
     * Style maps 1 to theme_dark_1C, 2 to theme_dark_2C, 3 to theme_dark_63 and any other value to
     * the platform black; for example Style=2 with no ColorInDark gives the theme_dark_2C color.
     */
    private final void initColor(Context context, AttributeSet attrs) {
        int colorInDark;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeView);
            int index = a.getInt(R.styleable.ThemeView_ThemeView_Style, 0);
            int defaultColor = ContextExtKt.getColorCompat(context, index != 1 ? (index != 2 ? (index != 3 ? android.R.color.black : ColorRes.theme_dark_63) : ColorRes.theme_dark_2C) : ColorRes.theme_dark_1C);
            colorInDark = a.getColor(R.styleable.ThemeView_ThemeView_ColorInDark, defaultColor);
            // Recycled once both values are read; the result is an int, so nothing from the
            // TypedArray is used after this.
            a.recycle();
        } else {
            // Same value as the platform black that the attrs branch falls back to, so views
            // created from code match an unstyled XML view.
            colorInDark = -16777216;
        }

        ViewThemeKt.bindBackgroundTheme(this, colorInDark);
    }

    public ThemeView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initColor(context, (AttributeSet)null);
    }

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initColor(context, attrs);
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initColor(context, attrs);
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initColor(context, attrs);
    }
}
