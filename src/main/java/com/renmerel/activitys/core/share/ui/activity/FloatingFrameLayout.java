/*
 * Hosts the floating card and turns touches into two events for an OutsideTouchListener: the card
 * was dragged out, or a touch landed outside it. Each constructor builds a ViewDragHelper that
 * receives every event through onInterceptTouchEvent and onTouchEvent. Its callback captures an
 * opaque child only while nothing else is captured and the drag state is idle. On release, a
 * short, slow drag hands the capture point to viewDragHelper.a, while anything else hands it the
 * layout's right edge and flags a dismissal. When the drag state next returns to idle with that
 * flag set, onSlideOut fires.
 */
package com.renmerel.activitys.core.share.ui.activity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FloatingFrameLayout extends FrameLayout {
    /**
     * Assigned by setupDragHelper, which every constructor calls, so it is set before any touch or
     * computeScroll arrives.
     */
    private ViewDragHelper viewDragHelper;

    /**
     * STATE_IDLE is compared against the helper's reported drag state, so it must equal
     * ViewDragHelper.STATE_IDLE, which is 0. STATE_DISMISS is only ever used for the callback's
     * targetState.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DISMISS = 1;

    /**
     * Starts as a no-op listener so touch handling can call it before setListener. Callers must
     * not pass null, since both callbacks are invoked without a check.
     */
    private OutsideTouchListener listener = new NoOpListener();

    public FloatingFrameLayout(Context context) {
        super(context);
        setupDragHelper(context);
    }

    public FloatingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDragHelper(context);
    }

    public FloatingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDragHelper(context);
    }

    public FloatingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupDragHelper(context);
    }

    private void setupDragHelper(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging slop is used as this layout's own rightward release distance, separate from
        // the helper's capture slop.
        final int touchSlop = configuration.getScaledPagingTouchSlop();
        final int minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        viewDragHelper = ViewDragHelper.create((ViewGroup) this, 10, new ViewDragHelper.Callback() {
            // Nothing resets targetState once it is set to dismiss, so every later return to idle
            // reports onSlideOut again.
            private int dragState = STATE_IDLE;
            private int targetState = STATE_IDLE;

            // Set while a child is captured and cleared on release, so it also blocks a second
            // capture during a drag.
            private Point downPosition;

            @Override
            public boolean tryCaptureView(View view, int i) {
                // Requiring alpha 1 stops the card from being grabbed while it fades in or out.
                return downPosition == null && dragState == STATE_IDLE && view.getAlpha() == 1;
            }

            @Override
            public int b(View view, int top, int dy) {
                // Returns top unchanged for a positive dy and otherwise subtracts dy; for example,
                // top 95 with dy -5 gives 100.
                if (dy > 0) {

                } else {
                    top -= dy;
                }
                return top;
            }

            @Override
            public int a(View view, int left, int dx) {
                // Returns left minus dx; for example, left 40 with dx 10 gives 30.
                return left -dx;
            }

            @Override
            public int a(View child) {
                return 1;
            }

            @Override
            public int b(View child) {
                return 1;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // The capture position is kept so a short drag can be handed back to this exact
                // point.
                downPosition = new Point(capturedChild.getLeft(), capturedChild.getTop());
            }

            @Override
            public void onViewDragStateChanged(int state) {
                dragState = state;
                if (dragState == STATE_IDLE && targetState == STATE_DISMISS) {
                    listener.onSlideOut();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
                // The point is copied before downPosition is cleared, which reopens tryCaptureView
                // for the next gesture.
                Point point = new Point(downPosition);
                downPosition = null;
                // Snap back for short, slow drags; otherwise slide the child out to the right.
                if (releasedChild.getLeft() - point.x < touchSlop && !(xVelocity >= minFlingVelocity)) {
                    if (!viewDragHelper.a(releasedChild, point.x, point.y)) {
                        return;
                    }
                } else {
                    // Reached when the child moved right by at least touchSlop or was flung right
                    // at minFlingVelocity or faster. For example, with a touchSlop of 32, capture
                    // at x 20 and a slow release at x 60 gives 40, so the card goes out. A
                    // leftward drag gives a negative distance and needs the fling.
                    targetState = STATE_DISMISS;
                    if (!viewDragHelper.a(releasedChild, getMeasuredWidth(), releasedChild.getTop())) {
                        return;
                    }
                }
                // Runs only when viewDragHelper.a returned true, which starts the computeScroll
                // cycle.
                invalidate();
            }
        });

    }

    @Override
    public void computeScroll() {
        // Each invalidate schedules another computeScroll, so settling continues frame by frame
        // until continueSettling returns false.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every event, and returning true keeps the rest of each gesture coming
        // here after a down.
        viewDragHelper.processTouchEvent(event);

        if (viewDragHelper.getCapturedView() == null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View view = getChildAt(0);
            // getChildAt(0) requires at least one child. Its bounds are built from its position
            // plus measured size in this layout's coordinates, matching event.getX and getY. Only
            // a down with no captured view is tested.
            if (new RectF(view.getLeft(), view.getTop(),
                    view.getLeft() + view.getMeasuredWidth(),
                    view.getTop() + view.getMeasuredHeight()
            ).contains(event.getX(), event.getY())) {

            } else {
                listener.onOutsideTouch(event);
            }
        }

        return true;
    }

    public final void setListener(OutsideTouchListener outsideTouchListener) {
        this.listener = outsideTouchListener;
    }

    public final OutsideTouchListener getListener() {
        return this.listener;
    }

    /**
     * Exposes the two state constants to other classes through the shared Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getStateIdle() {
            return STATE_IDLE;
        }

        public final int getStateDismiss() {
            return STATE_DISMISS;
        }
    }

    public static final Companion Companion = new Companion();
}
