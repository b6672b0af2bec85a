/*
 * Drawable that draws a filled circle and, optionally, a ring. The fill and the ring each have
 * their own paint, and the ring is drawn only once setBorder has given it a positive width.
 */
package com.renmerel.android.common.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle of one colour, as large as fits the bounds and centred in them (a badge's
 * background).
 */
public class CircleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A new Paint has a stroke width of 0, so no ring is drawn until setBorder is called.
     */
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawable(int color) {
        paint.setColor(color);
        border.setStyle(Paint.Style.STROKE);
    }

    /** A ring of the colour and width drawn just inside the circle's edge (none by default). */
    public void setBorder(int color, float width) {
        border.setColor(color);
        border.setStrokeWidth(width);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2f, paint);
        // Skips the ring for a width of 0.
        if (border.getStrokeWidth() > 0) {
            // A stroke is centred on its path, so the radius is cut by half the width: with 40 x
            // 40 bounds and a width of 4, the radius is 18 and the ring covers 16 to 20, ending at
            // the circle's edge.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    (Math.min(bounds.width(), bounds.height()) - border.getStrokeWidth()) / 2f, border);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Applies to the fill paint only.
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
