/*
 * Horizontal scroller that a page can lock: with the view disabled, the scroll handling in the
 * super class is skipped both when intercepting touches and when handling them. A listener can
 * watch the raw touch stream either way.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that a page can lock (disabled: touches don't scroll it) and whose touches
 * a listener hears before it scrolls.
 */
public class FlexibleHorizontalScrollView extends HorizontalScrollView {

    /** Hears each touch on the view. */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    /**
     * Optional; null means no one is told about touches.
     */
    private TouchListener touchListener;

    public FlexibleHorizontalScrollView(Context context) {
        super(context);
    }

    public FlexibleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it never intercepts, so children still receive their own touches.
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // Called for every event that reaches this view, whether or not the view is enabled,
            // and before any scrolling.
            touchListener.onTouch(ev);
        }
        // Returning false while disabled also refuses ACTION_DOWN, so the rest of that gesture
        // goes to other views.
        return isEnabled() && super.onTouchEvent(ev);
    }
}
