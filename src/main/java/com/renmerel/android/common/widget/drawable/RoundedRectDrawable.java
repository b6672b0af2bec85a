/*
 * Draws one rounded rectangle over the drawable's bounds with a single anti-aliased paint, and its
 * colour can be read and replaced later. The radius is fixed when the drawable is made. Colour,
 * alpha and colour filter all live on that one paint, so each draw uses whatever was set last.
 */
package com.renmerel.android.common.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rectangle with rounded corners filled with one colour, which can be changed after it is made
 * (a danmaku bubble's background, recoloured as its comment is upvoted).
 */
public class RoundedRectDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so that draw allocates nothing, and refilled from the current bounds
     * each time.
     */
    private final RectF rect = new RectF();
    private final float radius;

    public RoundedRectDrawable(int color, float radius) {
        this.radius = radius;
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
