/*
 * TextView subclass whose text paint both fills and strokes each glyph, so the text looks slightly
 * bolder. Each constructor sets up the paint, and setStrokeWidth can widen the outline later.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text drawn with a thin outline around each glyph, a little heavier than the plain weight.
 */
public class ThinStrokeTextView extends AppCompatTextView {
    /**
     * Measured in pixels, because Paint stroke widths are in pixels.
     */
    private static final float STROKE_WIDTH = 0.5f;

    public ThinStrokeTextView(Context context) {
        super(context);
        // Each constructor calls applyStroke, since the paint belongs to this view and every path
        // of creating the view must set it.
        applyStroke();
    }

    public ThinStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStroke();
    }

    public ThinStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStroke();
    }

    private void applyStroke() {
        Paint paint = getPaint();
        // FILL_AND_STROKE draws the normal glyph and adds an outline around it.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
    }

    /** A wider outline, for a heavier look (UltraBoldTextView). */
    public void setStrokeWidth(float width) {
        // The new width takes effect on the next draw, which invalidate asks for.
        getPaint().setStrokeWidth(width);
        invalidate();
    }
}
