/*
 * Builds GradientDrawable fills in one of two ways: from a colour resource resolved against a
 * context, with a corner radius of 1000, or from a ready colour with a corner radius the caller
 * picks.
 */
package com.renmerel.android.common.widget.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

/**
 * A fill of the given colour resource with fully rounded ends (a pill behind a short label).
 */
public class RoundRectDrawable extends GradientDrawable {

    public RoundRectDrawable(int colorRes, Context context) {
        setColor(ContextCompat.getColor(context, colorRes));
        setCornerRadius(1000f);
    }

    /** A fill of the given colour (not a resource) with the given corner radius. */
    public RoundRectDrawable(int color, float radius) {
        setColor(color);
        setCornerRadius(radius);
    }
}
