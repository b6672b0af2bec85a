/*
 * Text view that shows either a full text or a shorter collapsed text with a line limit, and
 * animates its height between the two. After setTexts, the next two draws do the measuring. The
 * first records the full text's line count and height and switches to the limited text. The second
 * records that height, reports both heights, and switches back to the full text if setUIInitExpand
 * asked for it. The expand and collapse animations drive a ValueAnimator whose value onMeasure
 * imposes as the height while a fold is running.
 */
package com.renmerel.android.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.renmerel.activitys.core.R;

public class FoldTextView extends AppCompatTextView {

    /**
     * Reports the two heights once measuring ends. The first argument is the full text's height
     * and the second is the limited text's height, matching the fields they come from.
     */
    public interface HeightListener {
        void onHeightsMeasured(int collapsedHeight, int expandedHeight);
    }

    private ValueAnimator animator;

    /**
     * Height with the full text shown, recorded in the first measuring draw or given to
     * setExpandedState; animateExpand grows toward it.
     */
    private int collapsedHeight;

    /**
     * Height with the limited collapsed text, recorded in the second measuring draw;
     * animateCollapse shrinks toward it.
     */
    private int expandedHeight;

    private String collapsedText;

    private CharSequence expandedText;

    private int maxCollapsedLines = Integer.MAX_VALUE;

    private int originalLineCount;

    private HeightListener listener;

    private boolean initiallyExpanded;

    /**
     * Status codes, which getStatus returns as they are; INITIAL and MEASURING drive the two
     * measuring draws in onDraw.
     */
    private static final int STATUS_INITIAL = 5;
    private static final int STATUS_MEASURING = 6;
    private static final int STATUS_COLLAPSED = 3;
    private static final int STATUS_EXPANDED = 1;
    private static final int STATUS_COLLAPSING = 4;
    private static final int STATUS_EXPANDING = 2;
    private int status = STATUS_INITIAL;

    public FoldTextView(Context context) {
        super(context);
        initAttributes(null, context);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, context);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, context);
    }

    private void initAttributes(AttributeSet attrs, Context context) {
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
            maxCollapsedLines = typedArray.getInt(
                    R.styleable.FoldTextView_FoldTextView_maxLines,
                    Integer.MAX_VALUE);
            typedArray.recycle();
        }

        // The full text starts with no line limit so that the first draw measures its full height.
        setMaxLines(Integer.MAX_VALUE);

        setEllipsize(TextUtils.TruncateAt.END);
    }

    private long getAnimatinoDuration() {
        // Example: 10 lines against a limit of 3 gives a difference of 7, and 7 * 25 = 175 ms.
        // Differences under 6 give 200 ms and differences of 20 or more give 500 ms; with no limit
        // set, the difference is very large and the duration is 500 ms.
        long linesDiff = Math.abs(originalLineCount - maxCollapsedLines);
        if (linesDiff < 6) return 200;
        else if (linesDiff < 20) return linesDiff * 25;
        return 500;
    }

    public void setExpandedState(int collapsedHeight, int expandedHeight, boolean isExpanded) {
        // The cancel comes first because cancelling runs the end listener, which would otherwise
        // overwrite the status and text set below.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;

        // Initialize the view as expanded
        if (isExpanded) {
            setMaxLines(Integer.MAX_VALUE);
            setText(expandedText);
            status = STATUS_EXPANDED;
        } else {
            setMaxLines(maxCollapsedLines);
            setText(collapsedText);
            status = STATUS_COLLAPSED;
        }
    }

    public void animateExpand(final Runnable startCallback,
                              final Runnable endCallback) {
        if (status != STATUS_COLLAPSED || isAnimating()) return;
        // There is nothing to grow when the full-text height is not above the current height.
        if (collapsedHeight <= getMeasuredHeight()) return;

        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getMeasuredHeight(), collapsedHeight);
        animator.setDuration(getAnimatinoDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                status = STATUS_EXPANDING;
                setMaxLines(Integer.MAX_VALUE);
                setText(expandedText);
                if (startCallback != null) startCallback.run();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                status = STATUS_EXPANDED;
                if (endCallback != null) endCallback.run();
            }
        });
        animator.addUpdateListener(animation -> {
            requestLayout();
        });
        animator.start();
    }

    public void setTexts(String expandedText, String collapsedText) {
        this.expandedText = expandedText;
        this.collapsedText = collapsedText;
        // The status and line limit are reset after the cancel, because cancelling runs the end
        // listener, which sets its own status. INITIAL makes the next draw start measuring again.
        setText(this.expandedText);
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        status = STATUS_INITIAL;
        setMaxLines(Integer.MAX_VALUE);
    }

    public boolean isAnimating() {
        return status == STATUS_COLLAPSING || status == STATUS_EXPANDING;
    }

    public void animateCollapse(final Runnable startCallback,
                                final Runnable endCallback) {
        if (status != STATUS_EXPANDED || isAnimating()) return;
        // There is nothing to shrink when the limited-text height is not below the current height.
        if (expandedHeight >= getMeasuredHeight()) return;

        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getMeasuredHeight(), expandedHeight);
        animator.setDuration(getAnimatinoDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                status = STATUS_COLLAPSING;
                if (startCallback != null) startCallback.run();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                status = STATUS_COLLAPSED;
                // The full text stays on screen during the shrink. Only when the animation ends is
                // it swapped for the limited text with an ellipsis at the end.
                setMaxLines(maxCollapsedLines);
                setText(collapsedText);
                setEllipsize(TextUtils.TruncateAt.END);
                if (endCallback != null) endCallback.run();
            }
        });
        animator.addUpdateListener(animation -> {
            requestLayout();
        });
        animator.start();
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling and dropping the animator stops further frames and callbacks; with the
            // animator null, onMeasure falls back to normal measuring.
            if (animator.isStarted()) animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Measuring happens in onDraw because setText schedules a new layout and draw. Each
        // state's height is therefore read on the draw after that state was set.
        switch (status) {
            case STATUS_INITIAL:
                // Measure original line count.
                originalLineCount = getLineCount();
                // Record the height of the full text.
                collapsedHeight = getMeasuredHeight();

                status = STATUS_MEASURING;
                // Show the limited text so its height is measured on the next draw.
                setMaxLines(maxCollapsedLines);
                setText(collapsedText);
                break;

            case STATUS_MEASURING:
                expandedHeight = getMeasuredHeight();

                status = STATUS_COLLAPSED;
                if (listener != null) {
                    listener.onHeightsMeasured(collapsedHeight, expandedHeight);
                }

                // initiallyExpanded is read only here, so setUIInitExpand must be called before
                // this second measuring draw.
                if (initiallyExpanded) {
                    status = STATUS_EXPANDED;
                    setMaxLines(Integer.MAX_VALUE);
                    setText(expandedText);
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (status == STATUS_EXPANDING || status == STATUS_COLLAPSING) {
            if (animator != null) {
                // Keeps the width and its state bits from the normal measure and replaces the
                // height with the animator's current value, which runs from the start height to
                // the target.
                setMeasuredDimension(getMeasuredWidthAndState(),
                        (int) animator.getAnimatedValue());
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setListener(HeightListener l) {
        this.listener = l;
    }

    public void setUIInitExpand(boolean isExpand) {
        initiallyExpanded = isExpand;
    }
}
