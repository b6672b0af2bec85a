/*
 * Gradient drawable that builds its shader from the colour and position arrays each time its
 * bounds change, and fills the bounds with it on every draw.
 */
package com.renmerel.android.common.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a left-to-right linear gradient through the given colors at the given
 * relative positions (0 to 1); past the last position the last color holds.
 */
public class LinearGradientDrawable extends Drawable {
    /**
     * Both arrays are kept as given, not copied, so a later change to them shows up in the next
     * shader that is built.
     */
    private final int[] colors;
    private final float[] positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * LinearGradient needs at least two colours; positions, when not null, must match colors in
     * length, and null spaces the colours evenly.
     */
    public LinearGradientDrawable(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Horizontal, because both y values are 0. With bounds from 0 to 300 and positions 0, 0.5
        // and 1, the middle colour falls at x = 150.
        paint.setShader(new LinearGradient(bounds.left, 0, bounds.right, 0, colors, positions,
                Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws with whatever shader the last bounds change built.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter go to the paint and are applied on top of the shader's colours.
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
