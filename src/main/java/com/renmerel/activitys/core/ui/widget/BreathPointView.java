/*
 * Draws a red circle sized to the smaller side. startBreathing makes it visible and runs an
 * endless scale loop, fadeOut stops the loop and fades the view, and the attach and detach hooks
 * pause and resume the loop while the view is off the window.
 */
package com.renmerel.activitys.core.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red point that breathes (grows and fades in turn) to ask for a tap, and fades out once tapped.
 */
public class BreathPointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator breathing;
    private boolean breathingOnAttach;

    public BreathPointView(Context context) {
        this(context, null);
    }

    public BreathPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        // It starts invisible, so nothing shows until startBreathing.
        setAlpha(0f);
    }

    public void startBreathing() {
        setAlpha(1f);
        breathing = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.6f);
        breathing.setRepeatCount(ValueAnimator.INFINITE);
        breathing.setRepeatMode(ValueAnimator.REVERSE);
        breathing.setDuration(800);
        // Only scaleX is animated; copying it to scaleY each frame keeps the point round while it
        // shrinks from 1 to 0.6 and back, 800 ms each way.
        breathing.addUpdateListener(a -> setScaleY(getScaleX()));
        breathing.start();
    }

    public void fadeOut() {
        if (breathing != null) {
            breathing.cancel();
        }
        animate().alpha(0f).setDuration(300).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (breathingOnAttach && breathing != null) {
            breathingOnAttach = false;
            breathing.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (breathing != null && breathing.isStarted()) {
            // A running loop is cancelled on detach and flagged so that onAttachedToWindow
            // restarts it; a loop already cancelled by fadeOut is not flagged and stays stopped.
            breathingOnAttach = true;
            breathing.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
