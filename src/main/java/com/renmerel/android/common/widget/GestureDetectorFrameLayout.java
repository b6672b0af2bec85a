/*
 * Frame layout that turns touches into taps: onTouchEvent sends every event to one
 * GestureDetector, whose callbacks forward taps to the current TapListener. The Listener form
 * wraps itself into a TapListener and also gets the down event. performClick covers clicks that
 * come from accessibility or the keyboard.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that hands its single taps, long presses and double taps to a TapListener; a
 * click (accessibility, keyboard) counts as a single tap.
 */
public class GestureDetectorFrameLayout extends FrameLayout {

    /**
     * The boolean results are passed back to the detector, and from the detector to the touch
     * dispatch.
     */
    public interface TapListener {
        boolean onSingleTap(GestureDetectorFrameLayout fl);

        boolean onLongPress(GestureDetectorFrameLayout fl);

        boolean onDoubleTap(GestureDetectorFrameLayout fl);
    }

    /** BottomNavigationLayout's form: told of the press itself as well as single and double taps. */
    public interface Listener {
        boolean onDown(GestureDetectorFrameLayout fl);

        boolean onSingleTap(GestureDetectorFrameLayout fl);

        boolean onDoubleTap(GestureDetectorFrameLayout fl);
    }

    /**
     * Replaced by each setListener call; a null value makes every tap report false.
     */
    private TapListener listener;
    /**
     * Set only by setListener(Listener), and not cleared when a plain TapListener replaces it
     * later.
     */
    private Listener downListener;
    private final GestureDetector detector;

    public GestureDetectorFrameLayout(Context context) {
        super(context);
        // Makes the view clickable, so accessibility and the keyboard can call performClick.
        setClickable(true);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (downListener != null) downListener.onDown(GestureDetectorFrameLayout.this);
                // Always true, even without a down listener, so that the detector and this view
                // keep getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Arrives only after the double-tap timeout passes with no second tap, so a single
                // tap is reported a little late.
                return listener != null && listener.onSingleTap(GestureDetectorFrameLayout.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(GestureDetectorFrameLayout.this);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener != null && listener.onDoubleTap(GestureDetectorFrameLayout.this);
            }
        });
    }

    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    public void setListener(final Listener listener) {
        downListener = listener;
        // Long presses are answered with false, because the Listener form has no long-press
        // callback.
        setListener(new TapListener() {
            @Override
            public boolean onSingleTap(GestureDetectorFrameLayout fl) {
                return listener.onSingleTap(fl);
            }

            @Override
            public boolean onLongPress(GestureDetectorFrameLayout fl) {
                return false;
            }

            @Override
            public boolean onDoubleTap(GestureDetectorFrameLayout fl) {
                return listener.onDoubleTap(fl);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so a finger tap does not also run performClick and
        // is not reported twice.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs any OnClickListener and sends the accessibility event.
        super.performClick();
        return listener != null && listener.onSingleTap(this);
    }
}
