/*
 * ThinStrokeTextView whose text color follows the theme. Every constructor subscribes it with the
 * default dark color, restoring the original color for LIGHT.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.android.common.widget.ThinStrokeTextView;

/**
 * 一个将文字颜色着色主题的ThinStrokeTextView
 */

public class ThemeUltraBoldTextView extends ThinStrokeTextView {

    private final void initTheme() {
        // Mask 1 makes colorInDark -1, so DARK sets 0xFFFFFFFF text and LIGHT restores the colors
        // captured at the first callback.
        TextColorThemeKt.subscribeTextColorTheme$default(this, 0, 1, (Object)null);
    }

    public ThemeUltraBoldTextView(Context context) {
        super(context);
        this.initTheme();
    }

    public ThemeUltraBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTheme();
    }

    public ThemeUltraBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initTheme();
    }
}
