/*
 * Keeps one vertical scale per bar. Each animator writes its bar's scale and asks for a redraw,
 * and draw stretches a fixed-size bar by that scale. The bars start 100 ms apart, so the
 * shortening travels along the row.
 */
package com.renmerel.activitys.widget.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Indicator 18: five upright bars, each shortening and growing back after the one before it. */
public class LineIndicator extends Indicator {

    /**
     * Every bar starts at full height, so frames drawn before the animators run show all bars
     * whole.
     */
    private final float[] scaleYs = {1f, 1f, 1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is cut into 11 parts: five bars one part wide, separated by one-part gaps. For
        // example, a 110 px wide view gives width 10 and bar centres at 15, 35, 55, 75 and 95.
        float width = getWidth() / 11f;
        float height = getHeight() / 2f;
        for (int i = 0; i < scaleYs.length; i++) {
            canvas.save();
            canvas.translate((2 + i * 2) * width - width / 2, height);
            canvas.scale(1f, scaleYs[i]);
            // The bar spans 0.8 of the view's height around the centre line, so at scale 0.4 it
            // covers 0.32 of the height.
            RectF bar = new RectF(-width / 2, -getHeight() / 2.5f, width / 2, getHeight() / 2.5f);
            canvas.drawRoundRect(bar, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    protected List<Animator> onCreateAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < scaleYs.length; i++) {
            final int index = i;
            // Each cycle takes the height from full to 40 % and back to full over 1000 ms, and
            // repeats forever.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // The delays of 100 to 500 ms offset only the first cycle; the repeats keep that
            // offset.
            animator.setStartDelay(100 * (i + 1));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is a final copy of i, which the listener can capture.
                    scaleYs[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
        return animators;
    }
}
