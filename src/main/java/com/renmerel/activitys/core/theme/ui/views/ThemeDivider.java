/*
 * A plain View that acts as a divider by binding a fixed dark gray background. The color is the
 * same in every constructor and is not affected by XML attributes.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.renmerel.activitys.core.statusbar.ViewThemeKt;

public class ThemeDivider extends View {
    public ThemeDivider(Context context) {
        super(context);
        applyTheme();
    }

    public ThemeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public ThemeDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    public ThemeDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTheme();
    }

    private final void applyTheme() {
        // Color.rgb(28, 28, 28) packs to the opaque gray 0xFF1C1C1C, and this fixed value is
        // passed to bindBackgroundTheme.
        ViewThemeKt.bindBackgroundTheme(this, Color.rgb(28, 28, 28));
    }
}
