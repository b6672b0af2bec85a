/*
 * Drawable that strokes the outline of its bounds with an anti-aliased 4dp line, shaded by a
 * linear gradient between two fixed colours parsed from hex strings.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import app.util.ColorUtils;
import app.util.DisplayUtil;

import com.renmerel.android.common.widget.drawable.BaseDrawable;

public class GradientStrokeDrawable extends BaseDrawable {

    private Paint strokePaint;
    private int startColor;
    private int endColor;

    public GradientStrokeDrawable(Context context) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The dp width is turned into pixels here with the given context, so the context is needed
        // only by the constructor.
        strokePaint.setStrokeWidth(DisplayUtil.dipToPxFloat(4.0F,
                context));
        startColor = ColorUtils.parseColor("#EC1700");
        endColor = ColorUtils.parseColor("#FC7C0A");
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // A new shader is built from the current bounds on every draw, so the gradient follows
        // resizes. CLAMP repeats the end colours past the gradient's end points.
        strokePaint.setShader(new LinearGradient(rect.top,
                rect.left,
                rect.bottom,
                rect.right,
                startColor,
                endColor,
                Shader.TileMode.CLAMP));
        // A STROKE paint centres the line on the rect edge, so half its width falls outside the
        // bounds.
        canvas.drawRect(rect, strokePaint);
    }
}
