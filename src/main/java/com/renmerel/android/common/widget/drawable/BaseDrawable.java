/*
 * Base class for drawables that keeps the setAlpha and setColorFilter values in fields. A
 * subclass's draw has to read them through getAlpha and getColorFilter to apply them.
 */
package com.renmerel.android.common.widget.drawable;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable whose subclasses only draw: alpha and colour filter are kept here, and the result is
 * taken as translucent.
 */
public abstract class BaseDrawable extends Drawable {
    /**
     * Starts fully opaque; any value set is stored as given, with no clamping.
     */
    private int alpha = 255;
    private ColorFilter colorFilter;

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Each change asks the host to redraw.
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, so the system never treats the drawable as opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
