/*
 * Draws a single pulsing circle for a loading view: two one-second animators loop forever and
 * write the shared scale and alpha fields, and each update requests a redraw. draw() reads those
 * fields to paint the circle at the centre, scaled about that centre and faded. Both animators are
 * returned together, so whoever runs them keeps the two values in step.
 */
package com.renmerel.activitys.widget.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Indicator 22: one dot growing from nothing to the view's size while it fades out. */
public class ScaleIndicator extends Indicator {

    /**
     * Written by the animator callbacks and read by draw(); scale runs from 0 to 1 and alpha from
     * 255 down to 0.
     */
    private float scale = 1f;
    private int alpha = 255;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The paint is handed in by the caller, so its alpha is saved here and restored at the
        // end, leaving the paint as it arrived.
        int oldAlpha = paint.getAlpha();
        paint.setAlpha(alpha);
        // save/restore keeps the scale from carrying over into anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        // The radius is half the shorter side, so at scale 1 the circle just fits the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        canvas.restore();
        paint.setAlpha(oldAlpha);
    }

    @Override
    protected List<Animator> onCreateAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Both animators share duration, repeat mode and default interpolator, so they sit at the
        // same fraction: at 0.5, scale is 0.5 and alpha is (int)(255 - 127.5) = 127.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                // Each tick asks for a redraw so draw() picks up the new value.
                postInvalidate();
            }
        });
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
        alphaAnimator.setDuration(1000);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animators.add(scaleAnimator);
        animators.add(alphaAnimator);
        return animators;
    }
}
