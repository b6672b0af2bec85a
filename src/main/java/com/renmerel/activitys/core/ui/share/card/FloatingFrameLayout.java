/*
 * Frame layout that lets its child card be dragged through a ViewDragHelper and reports the
 * outcome through a CardListener. Touches reach the helper through onInterceptTouchEvent and
 * onTouchEvent. On release, a drag that went far enough right, or was flung fast enough
 * rightwards, slides the child to the layout's width; any other drag slides it back to where it
 * started. computeScroll advances either slide frame by frame. When the helper returns to idle
 * after a dismiss slide, onDismiss fires, and a down touch that nothing captured outside child 0
 * goes to onOutsideTouch.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FloatingFrameLayout extends FrameLayout {

    /**
     * The card has not been swiped away.
     */
    private static final int idleState;
    /**
     * The card has been swiped away and is being dismissed.
     */
    private static int dismissState = 1;

    public static final Companion Companion;

    /**
     * Created by initDragHelper in every constructor, so it is set before any touch or scroll
     * callback.
     */
    private ViewDragHelper dragHelper;

    /**
     * The no-op default means events arriving before setListener are dropped without a null check.
     */
    private CardListener listener = new NoOpListener();

    public final CardListener getListener() {
        return listener;
    }

    public final void setListener(CardListener newListener) {
        Intrinsics.checkParameterIsNotNull(newListener, "<set-?>");
        listener = newListener;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the child one step of a smoothSlideViewTo slide;
        // invalidating schedules another computeScroll until the slide finishes.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        // The helper intercepts only once it detects a drag, so plain taps still reach the child's
        // click listener.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        dragHelper.processTouchEvent(event);
        // Checked after processTouchEvent, so a down touch that started a capture is not also
        // reported as outside.
        if (dragHelper.getCapturedView() == null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View childAt = getChildAt(0);
            // Child 0's bounds are built from its left/top plus its measured size, in this
            // layout's coordinates, matching event.getX/getY.
            RectF cardRect = new RectF(
                    childAt.getLeft(),
                    childAt.getTop(),
                    childAt.getLeft() + childAt.getMeasuredWidth(),
                    childAt.getTop() + childAt.getMeasuredHeight());
            if (!cardRect.contains(event.getX(), event.getY())) {
                listener.onOutsideTouch(event);
            }
        }
        // Returning true claims the gesture, so the later move and up events keep arriving for the
        // drag helper.
        return true;
    }

    public FloatingFrameLayout(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initDragHelper(context);
    }

    public FloatingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initDragHelper(context);
    }

    public FloatingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initDragHelper(context);
    }

    public FloatingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initDragHelper(context);
    }

    private void initDragHelper(final Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        final int slop = vc.getScaledPagingTouchSlop();
        final int minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        // A sensitivity of 10 divides the helper's touch slop by ten, so drags are recognised
        // after very small movements.
        dragHelper = ViewDragHelper.create(this, 10, new ViewDragHelper.Callback() {
            // Mirrors the helper's state as reported to onViewDragStateChanged.
            private int dragState;

            // Non-null from capture until release; tryCaptureView uses it to refuse a second
            // capture mid-drag.
            private Point startPosition;

            // Switched to dismissState by a dismissing release and checked when the helper settles
            // back to idle.
            private int pendingState = idleState;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                Intrinsics.checkParameterIsNotNull(child, "child");
                // The child must be fully opaque, so it cannot be grabbed while its alpha is below
                // 1, as during the fade-in and fade-out animations.
                return startPosition == null && dragState == idleState && child.getAlpha() == 1.0f;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                Intrinsics.checkParameterIsNotNull(child, "child");
                // Any positive range lets the helper start horizontal drags; returning 0 would
                // stop it from capturing on horizontal movement.
                return 1;
            }

            @Override
            public void onViewDragStateChanged(int state) {
                dragState = state;
                // idleState is 0, the helper's idle state value, so this fires once the dismiss
                // slide has fully settled.
                if (dragState == idleState && pendingState == dismissState) {
                    listener.onDismiss();
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                Intrinsics.checkParameterIsNotNull(child, "child");
                // A leftward step is cancelled: with left 80 and dx -20 the result is 100, the old
                // position, while rightward steps follow the finger.
                if (dx <= 0) {
                    return left - dx;
                }
                return left;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                Intrinsics.checkParameterIsNotNull(child, "child");
                return 1;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                Intrinsics.checkParameterIsNotNull(child, "child");
                // Always returns the previous top, so the card never moves vertically.
                return top - dy;
            }

            @Override
            public void onViewCaptured(View capturedChild,
                    int activePointerId) {
                Intrinsics.checkParameterIsNotNull(capturedChild, "capturedChild");
                // Remembers where the drag began, for the distance test on release and for the
                // slide back.
                startPosition = new Point(
                        capturedChild.getLeft(), capturedChild.getTop());

            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                Intrinsics.checkParameterIsNotNull(releasedChild, "releasedChild");
                // Copied before clearing so the release logic still has it while tryCaptureView
                // can already accept a new drag.
                Point releaseFrom = new Point(startPosition);
                startPosition = null;
                // Dragged far or fast enough: slide the card out, otherwise slide it back.
                if ((releasedChild.getLeft() - releaseFrom.x >= slop
                        || xvel >= minFlingVelocity)) {
                    // Example: with a paging slop of 24 px, a card released 30 px right of its
                    // start is dismissed even at zero velocity.
                    pendingState = dismissState;
                    // Sliding the left edge to the layout's measured width moves the card fully
                    // past the right edge.
                    if (dragHelper.smoothSlideViewTo(releasedChild,
                            getMeasuredWidth(),
                            releasedChild.getTop())) {
                        invalidate();
                    }
                } else if (dragHelper.smoothSlideViewTo(
                        releasedChild, releaseFrom.x, releaseFrom.y)) {
                    invalidate();
                }
            }
        });
    }

    public static final int accessDismissState() {
        return dismissState;
    }

    public static final int accessIdleState() {
        return idleState;
    }

    public static final ViewDragHelper accessDragHelper(FloatingFrameLayout layout) {
        return layout.dragHelper;
    }

    /**
     * Kotlin-style companion exposing the two state constants to callers.
     */
    public static final class Companion {
        public final int getIdleState() {
            return FloatingFrameLayout.idleState;
        }

        public final int getDismissState() {
            return FloatingFrameLayout.dismissState;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Only idleState's value matters to the helper callbacks; dismissState is compared only
        // with pendingState.
        idleState = 0;
        FloatingFrameLayout.dismissState = 1;
        Companion = new Companion((DefaultConstructorMarker) null);
        FloatingFrameLayout.dismissState = 1;
    }
}
