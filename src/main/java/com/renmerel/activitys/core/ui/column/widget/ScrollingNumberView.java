/*
 * Draws a number, formatted with digit grouping, right-aligned in the view, and animates each
 * change by rolling the differing characters up or down. animateTo starts a 0-to-1 decelerating
 * animation from sourceText to targetText, or queues the target if an animation has already
 * started. onAnimationEnd makes the target the new source and passes the next queued value back to
 * animateTo. setNumber jumps straight to a value, dropping the queue and cancelling any running
 * animation. While animating, onMeasure sizes the view to the wider of the two texts, and a theme
 * subscription switches the paint colour between the styled colour and a fixed dark-theme colour.
 */
package com.renmerel.activitys.core.ui.column.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.text.NumberFormat;
import java.util.LinkedList;

/**
 * The view registers itself as both the update and the lifecycle listener of its own animator.
 */
public final class ScrollingNumberView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    static {
        new Companion();
    }

    /**
     * Length of every roll, set on the animator in each constructor.
     */
    private static int ANIMATION_DURATION_MS = 1500;
    private final Paint paint = new Paint(1);
    /**
     * sourceNum and sourceText hold the value shown at rest; targetNum and targetText hold the
     * value being rolled to. The texts start empty, so nothing is drawn until a number is set.
     */
    private long sourceNum;
    private long targetNum;
    private String sourceText = "";
    private String targetText = "";
    private final NumberFormat numberFormat;
    private final ValueAnimator animator;
    /**
     * FIFO queue of targets requested while an animation was running; each is played in turn, in
     * order, rather than merged.
     */
    private final LinkedList<Long> pendingTargets;
    /**
     * The colour from the layout attributes, kept so the LIGHT theme can restore it after the DARK
     * theme has overwritten the paint colour.
     */
    private int textColor;

    public ScrollingNumberView(Context context) {
        super(context);
        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setTextAlign(Paint.Align.LEFT);

        // Integer format for the default locale with grouping, e.g. 1234567 becomes "1,234,567"
        // where the locale groups with commas.
        this.numberFormat = NumberFormat.getIntegerInstance();
        this.numberFormat.setGroupingUsed(true);
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(ANIMATION_DURATION_MS);
        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
        // A factor of 2 makes the roll slow down more sharply near its end than the default
        // decelerate curve.
        this.animator.setInterpolator(new DecelerateInterpolator(2.0F));
        this.pendingTargets = new LinkedList();
        this.textColor = -16777216;
        init(context, null);
    }

    public ScrollingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.sourceText = "";
        this.targetText = "";
        this.numberFormat = NumberFormat.getIntegerInstance();
        this.numberFormat.setGroupingUsed(true);
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(ANIMATION_DURATION_MS);
        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
        this.animator.setInterpolator(new DecelerateInterpolator(2.0F));
        this.pendingTargets = new LinkedList();
        this.textColor = -16777216;
        init(context, attrs);
    }

    public ScrollingNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.sourceText = "";
        this.targetText = "";
        this.numberFormat = NumberFormat.getIntegerInstance();
        this.numberFormat.setGroupingUsed(true);
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(ANIMATION_DURATION_MS);
        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
        this.animator.setInterpolator(new DecelerateInterpolator(2.0F));
        this.pendingTargets = new LinkedList();
        this.textColor = -16777216;
        init(context, attrs);

    }

    public ScrollingNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.sourceText = "";
        this.targetText = "";
        this.numberFormat = NumberFormat.getIntegerInstance();
        this.numberFormat.setGroupingUsed(true);
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(ANIMATION_DURATION_MS);
        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
        this.animator.setInterpolator(new DecelerateInterpolator(2.0F));
        this.pendingTargets = new LinkedList();
        this.textColor = -16777216;
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        // 30 dp is the size when there are no attributes; with attributes, the textSize attribute
        // replaces it, falling back to 24 dp.
        paint.setTextSize(30 * (getResources().getDisplayMetrics().density));
        if (attrs != null) {
            float density;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollingNumberView);
            paint.setColor(a.getColor(R.styleable.ScrollingNumberView_ScrollNumber_textColor, 0xFF000000));
            density = getResources().getDisplayMetrics().density;
            // At density 2.0 the fallback is 48 px.
            paint.setTextSize(a.getDimensionPixelSize(R.styleable.ScrollingNumberView_ScrollNumber_textSize, (int) (24 * density)));
            // NORMAL selects the default typeface and BOLD the bold one; any other value keeps the
            // typeface set in the constructor.
            switch (a.getInt(R.styleable.ScrollingNumberView_ScrollNumber_textStyle, Typeface.NORMAL)) {
                case Typeface.NORMAL:
                    paint.setTypeface(Typeface.DEFAULT);
                    break;
                case Typeface.BOLD:
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                default:
                    break;
            }
            a.recycle();
        }
        // Read after the attributes are applied, so it holds the styled colour rather than the
        // constructor default.
        textColor = paint.getColor();
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, ScrollingNumberView, Unit>() {
            @Override
            public Unit invoke(ThemeStyle themeStyle, ScrollingNumberView scrollingNumberView) {
                applyStyle(themeStyle, scrollingNumberView);
                return Unit.INSTANCE;
            }

            private void applyStyle(ThemeStyle themeStyle, ScrollingNumberView scrollingNumberView) {
                int color;
                switch (themeStyle) {
                    case LIGHT:
                        color = textColor;
                        break;
                    case DARK:
                        // The dark theme uses a fixed colour regardless of the styled one.
                        color = -1;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                paint.setColor(color);
                invalidate();
            }
        }
        );
    }

    public final void animateTo(long target) {
        // isStarted stays true from start() until the animation ends or is cancelled, so a call
        // during a roll is queued instead of restarting it.
        if ( !this.animator.isStarted() ) {
            this.targetNum = target;
            NumberFormat nf = this.numberFormat;
            String tostr = nf.format(this.targetNum);
            this.targetText = tostr;
            this.animator.start();
        } else {
            this.pendingTargets.add(target);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Commits the finished roll, so the next roll or the resting draw starts from the value
        // just reached.
        this.sourceNum = this.targetNum;
        this.sourceText = this.targetText;
        // The text width can change, e.g. from "999" to "1,000", so the view is measured again.
        this.requestLayout();
        // poll returns null on an empty queue; otherwise the oldest waiting value is animated
        // next.
        Long next = this.pendingTargets.poll();
        if (next != null) {
            this.animateTo(next);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Remeasures at the start so onMeasure can take the wider of the source and target texts.
        this.requestLayout();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Each animation frame redraws with the new fraction.
        this.invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // xright starts at the right edge and moves left one character at a time, so both numbers
        // stay right-aligned and their units digits share a column.
        float xright = getMeasuredWidth();
        // Despite its name, this holds the full measured height; it is halved for the baseline and
        // used whole as the roll distance.
        float yCenter = getMeasuredHeight();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float dstFontWidth = (int) paint.measureText(this.sourceText);
        float dstFontHeight = fontMetrics.bottom - fontMetrics.top;
        // The baseline centres the text box vertically: height/2 + textHeight/2 - bottom. Example:
        // height 100, top -28, bottom 8 gives textHeight 36 and baseline 50 + 18 - 8 = 60.
        float yTop = yCenter / 2 + (dstFontHeight / 2 - fontMetrics.bottom);
        PointF point = new PointF();
        // The resting draw right-aligns the whole source text using its measured width.
        point.x = xright - dstFontWidth;
        point.y = yTop;
        if (this.animator.isStarted()) {
            float w;
            String srcStr;
            float[] srcWidths = new float[this.sourceText.length()];
            paint.getTextWidths(this.sourceText, srcWidths);
            float[] dstWidths = new float[this.targetText.length()];
            paint.getTextWidths(this.targetText, dstWidths);
            // Characters are matched from the right end, so index i is the i-th character from the
            // end in each string, and the loop covers the longer one.
            int digits = Math.max(this.sourceText.length(), this.targetText.length());
            w = 0.0F;
            float fraction = this.animator.getAnimatedFraction();
            for (int i = 0; i < digits; ++i) {
                Object dstStr = null;
                srcStr = null;
                // When both strings have a character at i, the target width overwrites the source
                // width, so the column advances by the new character's width.
                if (this.sourceText.length() > i) {
                    srcStr = String.valueOf(this.sourceText.charAt(this.sourceText.length() - 1 - i));
                    w = srcWidths[this.sourceText.length() - 1 - i];
                }
                if (this.targetText.length() > i) {
                    dstStr = String.valueOf(this.targetText.charAt(this.targetText.length() - 1 - i));
                    w = dstWidths[this.targetText.length() - 1 - i];
                }
                xright -= w;
                if (srcStr != null && dstStr != null) {
                    // Characters that are the same in both strings stay still at the baseline.
                    if (Intrinsics.areEqual((Object) srcStr, (Object) dstStr)) {
                        canvas.drawText((String) srcStr, (float) xright, point.y, this.paint);
                    } else {
                        // When the number grows, the old character moves up by fraction × height
                        // and the new one rises from below; when it shrinks, the directions are
                        // reversed. Example: height 100 at fraction 0.5 draws the old character at
                        // baseline - 50 and the new one at baseline + 50, and at fraction 1 the
                        // new one sits on the baseline.
                        canvas.drawText(
                                (String) srcStr,
                                (float) xright,
                                this.targetNum > this.sourceNum ?
                                        point.y - fraction * yCenter :
                                        point.y + fraction * yCenter,
                                this.paint
                        );
                        canvas.drawText(
                                (String) dstStr,
                                (float) xright,
                                this.targetNum > this.sourceNum ?
                                        point.y + (1 - fraction) * yCenter :
                                        point.y - (1 - fraction) * yCenter,
                                this.paint
                        );
                    }
                } else if (srcStr != null) {
                    // The source is longer here, so its leftover character leaves without a
                    // replacement.
                    canvas.drawText(
                            (String) srcStr,
                            (float) xright,
                            this.targetNum > this.sourceNum ?
                                    point.y - fraction * yCenter :
                                    point.y + fraction * yCenter,
                            this.paint
                    );
                } else if (dstStr != null) {
                    // The target is longer here, so an extra character enters, e.g. the "1" and
                    // "," when going from 999 to 1,000.
                    canvas.drawText(
                            (String) dstStr,
                            (float) xright,
                            this.targetNum > this.sourceNum ?
                                    point.y + (1 - fraction) * yCenter :
                                    point.y - (1 - fraction) * yCenter,
                            this.paint
                    );
                }
            }
        } else {
            // At rest the whole source text is drawn in one call at the right-aligned position.
            canvas.drawText(this.sourceText, point.x, point.y, this.paint);
        }

    }

    @Override
    @SuppressLint("SwitchIntDef")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth;

        if (this.animator.isStarted()) {
            // Taking the wider text keeps characters that are entering or leaving inside the view.
            textWidth = Math.max(this.paint.measureText(this.sourceText), this.paint.measureText(this.targetText));
        } else {
            textWidth = this.paint.measureText(this.sourceText);
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height comes from the font's top-to-bottom extent, truncated to whole pixels.
        int heightCount = (int) fontMetrics.bottom - (int)fontMetrics.top;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int finalWidth;

        // In Android's MeasureSpec, AT_MOST is Integer.MIN_VALUE and UNSPECIFIED is 0, so only an
        // EXACTLY spec takes the parent's size; the other two use the text width.
        if (widthMode != Integer.MIN_VALUE && widthMode != 0) {
            finalWidth = widthSize;
        } else {
            finalWidth = (int) textWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int finalHeight;


        // The same rule as for the width: EXACTLY uses the parent's height; otherwise the font
        // height is used.
        if (heightMode != Integer.MIN_VALUE && heightMode != 0) {
            finalHeight = heightSize;
        } else {
            finalHeight = heightCount;
        }

        this.setMeasuredDimension(finalWidth, finalHeight);
    }

    public final void setNumber(long number) {
        if (this.animator.isStarted()) {
                // The queue is cleared before cancel because cancel also calls onAnimationEnd,
                // which would otherwise start the next queued value.
                this.pendingTargets.clear();
                this.animator.cancel();
        }

        // Overwrites whatever onAnimationEnd just committed during the cancel, so the given number
        // is what stays on screen.
        this.sourceNum = number;
        NumberFormat nf = this.numberFormat;
        String tostr = nf.format(this.sourceNum);
        this.sourceText = tostr;
        this.requestLayout();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
