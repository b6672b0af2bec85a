/*
 * Colors a LinearLayout's background through bindBackgroundTheme, using a style index from XML,
 * and offers two separate top-inset options. PaddingTopFitSystemWindows adds top padding equal to
 * the status bar height during construction. fitsSystemWindows is kept in a field and applied
 * through applyFitSystemWindows each time layout params are set.
 */
package com.renmerel.activitys.core.theme.ui.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.statusbar.ViewThemeKt;

public class ThemeLinearLayout extends LinearLayout {

    private boolean fitSystemWindow;

    public ThemeLinearLayout(Context context) {
        super(context);
        applyTheme(context, null);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context, attrs);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context, attrs);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTheme(context, attrs);
    }

    private final void applyTheme(Context context, AttributeSet attrs) {
        int lightColor;
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs,
                    R.styleable.ThemeLinearLayout);
            // The index comes from the Background attribute and must lie within the
            // ThemeLinearLayout_Background array; the default, 0, takes its first entry.
            int style = types.getInt(R.styleable.ThemeLinearLayout_ThemeLinearLayout_Background, 0);
            lightColor = getResources()
                    .getIntArray(R.array.ThemeLinearLayout_Background)[style];
            fitSystemWindow = types.getBoolean(R.styleable.ThemeLinearLayout_ThemeLinearLayout_fitsSystemWindows, false);
            boolean paddingTopFitSystemWindows = types.getBoolean(R.styleable.ThemeLinearLayout_ThemeLinearLayout_PaddingTopFitSystemWindows, false);
            // Applied immediately and independent of the fitSystemWindow field, so both options
            // can be on at the same time.
            if (paddingTopFitSystemWindows) {
                ViewExtKt.setPaddingTop(this, ContextExtKt.getStatusBarHeight(context));
            }
            types.recycle();
        } else {
            // Without attributes, neither inset option applies and the background falls back to
            // black.
            lightColor = Color.BLACK;
        }
        ViewThemeKt.bindBackgroundTheme(this, lightColor);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Repeats on every setLayoutParams call while the flag is set.
        if (fitSystemWindow) {
            ViewExtKt.applyFitSystemWindows(this);
        }
    }
}
