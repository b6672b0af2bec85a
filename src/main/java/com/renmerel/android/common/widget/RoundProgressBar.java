/*
 * A progress bar view with no animation. The setters clamp or store a value and then call
 * invalidate, and onDraw draws two round rectangles in the same paint object: first the full-width
 * track, then the fill. The fill's width scales with percent, and both shapes use a corner radius
 * of half the height.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with round ends, filled from the left to the given share (0..1) in the given
 * colour over a light track: a vote option's share of the votes.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    /**
     * Opaque fill colour used until setColor replaces it.
     */
    private int color = 0xFFD9383A;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // Values outside the range are clamped: 1.3 becomes 1 and -0.2 becomes 0.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height turns both ends into semicircles.
        float radius = getHeight() / 2f;
        paint.setColor(0xFFF0F0F0);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(color);
        // With a width of 200 px and a percent of 0.25, the fill runs from 0 to 50 px.
        rect.set(0, 0, getWidth() * percent, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
