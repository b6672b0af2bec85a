// Stand-in for SwipeBackHelper's SwipeBackPage (the library is not served): one activity's swipe-back settings and the layout that drags its content.
package com.jude.swipebackhelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Once attached, the activity's content sits in a layout that lets it be dragged right from the
 * left edge; let go past closePercent of the width (or flung) it slides out and the activity
 * finishes, else it slides back. The window is made transparent so the activity below shows.
 */
public class SwipeBackPage {

    final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enable = true;
    private float edgePercent = 0.1f;
    private float closePercent = 0.3f;
    private SwipeLayout layout;
    private Drawable windowBackground;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** How much of the width, from the left, starts a swipe (0 to 1). */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }

    /** How far (0 to 1 of the width) the content must be dragged to close the activity. */
    public SwipeBackPage setClosePercent(float percent) {
        closePercent = percent;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void attach() {
        if (layout != null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        windowBackground = decor.getBackground();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = decor.getChildAt(0);
        if (content == null) {
            return;
        }
        if (content.getBackground() == null) {
            content.setBackground(windowBackground);
        }
        decor.removeView(content);
        layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws no scrim or shadow and leaves the page below still; the real library offers both
     * through setScrimColor and setSwipeRelateEnable, which this stub lacks.
     */
    private final class SwipeLayout extends FrameLayout {
        private final ViewDragHelper dragHelper;
        private boolean closing;
        private boolean tracking;

        SwipeLayout(Activity activity) {
            super(activity);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    return enable && !closing;
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getWidth();
                }

                @Override
                public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                    float percent = getWidth() == 0 ? 0 : (float) left / getWidth();
                    for (SwipeListener listener : listeners) {
                        listener.onScroll(percent, left);
                    }
                    if (closing && left >= getWidth()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    boolean close = child.getLeft() > getWidth() * closePercent
                            || xvel > dragHelper.getMinVelocity() * 8;
                    if (close) {
                        closing = true;
                        for (SwipeListener listener : listeners) {
                            listener.onScrollToClose();
                        }
                    }
                    dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                    invalidate();
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        private boolean inEdge(MotionEvent ev) {
            return ev.getX() <= Math.max(getWidth() * edgePercent, dragHelper.getEdgeSize());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable || closing) {
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                tracking = inEdge(ev);
                if (tracking) {
                    for (SwipeListener listener : listeners) {
                        listener.onEdgeTouch();
                    }
                }
            }
            return tracking && dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!enable || !tracking) {
                return super.onTouchEvent(ev);
            }
            dragHelper.processTouchEvent(ev);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }
}
