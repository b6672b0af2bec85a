/*
 * Gives a FrameLayout a background color chosen from XML attributes and passed to
 * bindBackgroundTheme, and can also apply system-window fitting. applyTheme stores the fit flag in
 * a field, and the fitting itself waits until setLayoutParams, so it runs once the view receives
 * layout params, for example when it is added to a parent.
 */
package com.renmerel.activitys.core.theme.ui.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.statusbar.ViewThemeKt;

public class ThemeFrameLayout extends FrameLayout {

    /**
     * Set only from XML; it stays false for views built with the one-argument constructor.
     */
    private boolean fitSystemWindow;

    public ThemeFrameLayout(Context context) {
        super(context);
        applyTheme(context, null);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context, attrs);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context, attrs);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTheme(context, attrs);
    }

    private final void applyTheme(Context context, AttributeSet attrs) {
        int color;
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs,
                    R.styleable.ThemeFrameLayout);
            int style = types.getInt(R.styleable.ThemeFrameLayout_ThemeFrameLayout_Style, 0);
            // The style index picks a fallback color from ThemeFrameLayout_Background, and an
            // explicit ColorInDark color overrides it. For example, style 0 with no ColorInDark
            // yields the array's first entry.
            int def = getResources().getIntArray(R.array.ThemeFrameLayout_Background)[style];
            color = types.getColor(R.styleable.ThemeFrameLayout_ThemeFrameLayout_ColorInDark,
                    def);
            fitSystemWindow = types.getBoolean(R.styleable.ThemeFrameLayout_ThemeFrameLayout_fitsSystemWindows, false);
            types.recycle();
        } else {
            color = Color.BLACK;
        }
        ViewThemeKt.bindBackgroundTheme(this, color);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Runs on every setLayoutParams call, so applyFitSystemWindows may run more than once for
        // a view.
        if (fitSystemWindow) {
            ViewExtKt.applyFitSystemWindows(this);
        }
    }
}
