/*
 * Base of the loading animations. It keeps the target view, whose size and redraw a subclass
 * reaches through getWidth, getHeight and postInvalidate, along with the list of animators. The
 * view must call setTarget before createAnimation or draw, because both read target. Each
 * animator's updates change the subclass's fields and ask for a redraw, and draw paints from those
 * fields.
 */
package com.renmerel.activitys.widget.loading;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * One loading animation of AVLoadingIndicatorView: a subclass draws a frame on the view and makes
 * the animators that change what the next frame shows.
 */
public abstract class Indicator {

    /** What setAnimationStatus does with the animators. */
    public enum Action { START, END, CANCEL }

    /**
     * Null until setTarget is called; the size getters and postInvalidate throw
     * NullPointerException before that.
     */
    private View target;
    /**
     * Starts as an empty list rather than null, so the loop in setAnimationStatus needs no null
     * check.
     */
    private List<Animator> animators = Collections.emptyList();

    public void setTarget(View target) {
        this.target = target;
    }

    protected int getWidth() {
        return target.getWidth();
    }

    protected int getHeight() {
        return target.getHeight();
    }

    protected void postInvalidate() {
        target.postInvalidate();
    }

    /** Makes the animators (once the view has its size) and starts them. */
    public void createAnimation() {
        animators = onCreateAnimators();
        setAnimationStatus(Action.START);
    }

    /** Starts, ends or cancels the animators; before createAnimation there are none. */
    public void setAnimationStatus(Action action) {
        for (Animator animator : animators) {
            switch (action) {
                case START:
                    // The isStarted check keeps an animator that is running, or still in its start
                    // delay, from restarting at its first frame.
                    if (!animator.isStarted()) {
                        animator.start();
                    }
                    break;
                case END:
                    // end jumps each animator to its final value, so the drawing rests there;
                    // cancel stops it wherever it is.
                    animator.end();
                    break;
                case CANCEL:
                    animator.cancel();
                    break;
            }
        }
    }

    protected abstract List<Animator> onCreateAnimators();

    public abstract void draw(Canvas canvas, Paint paint);
}
