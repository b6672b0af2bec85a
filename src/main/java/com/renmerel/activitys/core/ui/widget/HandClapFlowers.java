/*
 * Draws a burst of eight red dots whose progress runs from 0 to 1 over 400 ms for each startClap
 * call; onDraw spreads the dots outward and fades them by that progress.
 */
package com.renmerel.activitys.core.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The burst over the clap button: a ring of small dots that flies out from the centre and fades,
 * once per clap.
 */
public class HandClapFlowers extends View {
    private static final int DOTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * It starts at 1, the value at which onDraw draws nothing, so the view is blank until a clap
     * and again after one ends.
     */
    private float progress = 1f;

    public HandClapFlowers(Context context) {
        this(context, null);
    }

    public HandClapFlowers(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    /**
     * Plays one burst; the listener, when given, hears the animation's start and end.
     */
    public void startClap(Animator.AnimatorListener listener) {
        ValueAnimator burst = ValueAnimator.ofFloat(0f, 1f);
        burst.setDuration(400);
        burst.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        // The listener is optional; without one the burst still plays.
        if (listener != null) {
            burst.addListener(listener);
        }
        burst.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 1f) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Dots sit at 45° steps; at progress 0.5 in a 200 × 100 view they lie 25 px from the
        // centre with alpha 127.
        float reach = Math.min(cx, cy) * progress;
        paint.setAlpha((int) (255 * (1f - progress)));
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(cx + (float) (reach * Math.cos(angle)), cy + (float) (reach * Math.sin(angle)), 4f, paint);
        }
    }
}
