/*
 * Picks a background color for a ConstraintLayout from a style index set in XML, looks it up in a
 * resource color array, and hands it to bindBackgroundTheme. An optional XML flag also pads the
 * top by the status bar height. Every constructor funnels into applyTheme after the superclass has
 * read its own attributes.
 */
package com.renmerel.activitys.core.theme.ui.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.statusbar.ViewThemeKt;

public final class ThemeConstraintLayout extends ConstraintLayout {
    public ThemeConstraintLayout(Context context) {
        super(context);
        applyTheme(context, null);
    }

    public ThemeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context, attrs);
    }

    public ThemeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context, attrs);
    }

    /**
     * When attrs is null, as from the one-argument constructor, the color falls back to black and
     * no padding is added. The style attribute must be a valid index into
     * ThemeConstraintLayout_BackgroundColor, so style 1 picks the array's second entry and an
     * out-of-range value throws.
     */
    private final void applyTheme(Context context, AttributeSet attrs) {
        int color;
        boolean fitSystemWindow;
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs,
                    R.styleable.ThemeConstraintLayout);
            int style = types.getInt(R.styleable.ThemeConstraintLayout_ThemeConstraintLayout_Style, 0);
            int[] intColors = getResources().getIntArray(R.array.ThemeConstraintLayout_BackgroundColor);
            color = intColors[style];
            fitSystemWindow = types.getBoolean(R.styleable.ThemeConstraintLayout_ThemeConstraintLayout_FitSystemWindow, false);
            types.recycle();
        } else {
            color = Color.BLACK;
            fitSystemWindow = false;
        }
        if (fitSystemWindow) {
            ViewExtKt.setPaddingTop(this, ContextExtKt.getStatusBarHeight(context));
        }
        ViewThemeKt.bindBackgroundTheme(this, color);
    }
}
