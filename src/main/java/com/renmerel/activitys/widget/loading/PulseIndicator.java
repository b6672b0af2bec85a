/*
 * Keeps one scale per dot. Each animator writes its dot's scale and asks for a redraw, and draw
 * shrinks a fixed-size circle by that scale. The dots start 120 ms apart, so the pulse runs along
 * the row.
 */
package com.renmerel.activitys.widget.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Indicator 2: three dots in a row, each shrinking and growing back after the one before it. */
public class PulseIndicator extends Indicator {

    private final float[] scales = {1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float spacing = 4;
        // Three diameters and two 4 px gaps fit across the smaller side. For example, a 100 by 60
        // px view gives a radius of (60 - 8) / 6, about 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - spacing * 2) / 6;
        // The first dot's centre sits one diameter plus one gap left of the middle, so the second
        // dot is centred on the view.
        float x = getWidth() / 2f - (radius * 2 + spacing);
        float y = getHeight() / 2f;
        for (int i = 0; i < scales.length; i++) {
            canvas.save();
            canvas.translate(x + radius * 2 * i + spacing * i, y);
            // Scaling about the dot's centre, which translate has moved to the origin, shrinks the
            // dot in place.
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    protected List<Animator> onCreateAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < scales.length; i++) {
            final int index = i;
            // Each cycle takes the size from full to 30 % and back over 750 ms, repeated forever;
            // start delays of 120, 240 and 360 ms stagger the three dots.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(120 * (i + 1));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is a final copy of i, so each listener writes only its own dot's
                    // scale.
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
        return animators;
    }
}
