/*
 * Binds a ScrollView's background through bindBackgroundTheme using that function's default color.
 * It reads no XML attributes.
 */
package com.renmerel.activitys.core.theme.ui.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.renmerel.activitys.core.statusbar.ViewThemeKt;

public final class ThemeScrollView extends ScrollView {
    public ThemeScrollView(Context context) {
        super(context);
        applyTheme();
    }

    public ThemeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public ThemeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    public ThemeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTheme();
    }

    private final void applyTheme() {
        // With mask 1, the $default entry point substitutes the Kotlin default for the color
        // parameter, so the 0 passed here is not used.
        ViewThemeKt.bindBackgroundTheme$default(this, 0, 1, null);
    }
}
