/*
 * Clips all of the view's drawing, background and content alike, to a triangle path. onSizeChanged
 * rebuilds the path for each new size, and draw wraps the normal drawing in that clip.
 */
package com.renmerel.android.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose background shows only as a triangle: its base along the bottom edge, its tip at the
 * middle of the top edge.
 */
public class TriangleView extends View {
    /**
     * Holds no outline until the first onSizeChanged. The same Path object is reused for every
     * size.
     */
    private final Path triangle = new Path();

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reset drops the outline of the previous size; without it the new triangle would be added
        // to the old one. Example: w=100, h=50 gives the points (0,50), (50,0), (100,50).
        triangle.reset();
        triangle.moveTo(0, h);
        triangle.lineTo(w / 2f, 0);
        triangle.lineTo(w, h);
        triangle.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving before the clip and restoring to that count afterwards keeps the clip from
        // reaching whatever the parent draws after this view.
        int save = canvas.save();
        canvas.clipPath(triangle);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
