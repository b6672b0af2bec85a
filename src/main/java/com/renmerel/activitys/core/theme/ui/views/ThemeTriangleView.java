/*
 * TriangleView whose background follows the app theme. Every constructor binds it using the
 * binding's default dark color right after the superclass has finished construction.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.statusbar.ViewThemeKt;
import com.renmerel.android.common.widget.view.TriangleView;

public final class ThemeTriangleView extends TriangleView {

    /**
     * Under Kotlin's default-argument convention, mask 1 tells the callee to ignore the 0 and
     * apply its own default dark background color.
     */
    private final void initTheme() {
        ViewThemeKt.bindBackgroundTheme$default(this, 0, 1, (Object)null);
    }

    public ThemeTriangleView(Context context) {
        super(context);
        this.initTheme();
    }

    public ThemeTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTheme();
    }

    public ThemeTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initTheme();
    }

    public ThemeTriangleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initTheme();
    }
}
