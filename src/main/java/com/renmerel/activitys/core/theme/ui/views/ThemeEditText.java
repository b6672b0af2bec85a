/*
 * An AppCompatEditText whose text color follows the theme through a Subscription held in
 * themeTracker. An XML trackingTheme flag, true by default, decides at construction whether to
 * subscribe, and setTrackingTheme can switch it later.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.statusbar.Subscription;

public final class ThemeEditText extends AppCompatEditText {

    /**
     * Non-null exactly while tracking is on; it is disposed and cleared when tracking is turned
     * off.
     */
    private Subscription themeTracker;

    public ThemeEditText(Context context) {
        super(context);
        applyTheme(context, null);
    }

    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context, attrs);
    }

    public ThemeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context, attrs);
    }

    private final void applyTheme(Context context, AttributeSet attrs) {
        boolean trackingTheme;
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ThemeEditText);
            trackingTheme = types.getBoolean(R.styleable.ThemeEditText_ThemeEditText_trackingTheme, true);
            types.recycle();
        } else {
            trackingTheme = true;
        }
        setTrackingTheme(trackingTheme);
    }

    public final void setTrackingTheme(boolean tracking) {
        // Enabling twice keeps the single subscription and disabling twice does nothing, so
        // subscriptions never pile up.
        if (tracking && themeTracker == null) {
            // Mask 1 lets the optional parameter take its default, so the 0 is ignored.
            themeTracker = TextColorThemeKt.subscribeTextColorTheme$default(this, 0, 1, null);
        } else if (!tracking && themeTracker != null) {
            Subscription tracker = themeTracker;
            if (tracker != null) {
                tracker.dispose();
            }
            themeTracker = null;
        }
    }
}
