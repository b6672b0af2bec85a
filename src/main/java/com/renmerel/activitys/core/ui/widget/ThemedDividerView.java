/*
 * Divider view whose background is the divider colour resource and whose height is always measured
 * as exactly one pixel.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.view.View;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.theme.ui.views.ThemeDivider;

public final class ThemedDividerView extends ThemeDivider {

    private final void applyTheme() {
        this.setBackgroundResource(ColorRes.divider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 1px whatever the layout params or parent constraints say.
        // Width still follows the parent's spec.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
    }

    public ThemedDividerView(Context context) {
        super(context);
        this.applyTheme();
    }
}
