/*
 * Drawable that fills a strip as high as lineWidth along the bottom edge of its bounds, in the
 * line colour. Alpha and colour filter go straight to the paint.
 */
package com.renmerel.android.common.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A background that is only a line along its bottom edge. Without a line color it draws nothing.
 */
public class BorderLineDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    /**
     * An Integer so that null can mean no line at all.
     */
    private Integer lineColor;

    /**
     * lineWidth is in pixels and is fixed for the life of the drawable.
     */
    public BorderLineDrawable(Integer lineColor, float lineWidth) {
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        paint.setStyle(Paint.Style.FILL);
    }

    public Integer getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // With no colour nothing is drawn, so the drawable is effectively transparent.
        if (lineColor == null) {
            return;
        }
        Rect bounds = getBounds();
        paint.setColor(lineColor);
        // With bounds from 0 to 100 and a lineWidth of 2, the strip spans y from 98 to 100 across
        // the full width.
        canvas.drawRect(bounds.left, bounds.bottom - lineWidth, bounds.right, bounds.bottom, paint);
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
