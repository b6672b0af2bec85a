/*
 * Frame layout that can derive its height from its measured width, or its width from its measured
 * height, by a ratio. The ratios come from the FFL_heightRatio and FFL_widthRatio attributes or
 * from the setters. onMeasure lets FrameLayout measure first, then replaces the affected dimension
 * and measures again the children that match the parent, so that they fill the new size. A ratio
 * of zero or below leaves that dimension as FrameLayout measured it.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.renmerel.activitys.core.R;

public class FixedFrameLayout extends FrameLayout {

    private float heightRatio;

    private float widthRatio;

    public FixedFrameLayout(Context context) {
        super(context);

        applyAttributes(context, null);
    }

    public FixedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    public FixedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs);
    }

    public FixedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.FixedFrameLayout);
            heightRatio = typedArray.getFloat(
                    R.styleable.FixedFrameLayout_FFL_heightRatio, 0.0f);
            widthRatio = typedArray.getFloat(
                    R.styleable.FixedFrameLayout_FFL_widthRatio, 0.0f);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both values come from the sizes FrameLayout measured, so when both ratios are set each
        // uses the other's size before any ratio was applied. Example: width 300 with heightRatio
        // 0.5625 gives ceil(168.75) = 169.
        final int height = heightRatio > 0
                ? (int) Math.ceil(getMeasuredWidth() * heightRatio)
                : getMeasuredHeight();
        final int width = widthRatio > 0
                ? (int) Math.ceil(getMeasuredHeight() * widthRatio)
                : getMeasuredWidth();

        // When neither size changes, FrameLayout's measurement stands and the children are left as
        // they are.
        if (height != getMeasuredHeight() || width != getMeasuredWidth()) {
            setMeasuredDimension(width, height);

            // Only children with a MATCH_PARENT side are measured again, since they were sized
            // against the bounds before the ratio was applied. The cast relies on FrameLayout
            // children carrying margin layout params.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                final ViewGroup.MarginLayoutParams lp =
                        ((ViewGroup.MarginLayoutParams) child.getLayoutParams());
                if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    int childWidthSpec = getChildMeasureSpec(
                            widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                    int childHeightSpec = getChildMeasureSpec(
                            heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
                    // A matching side gets an EXACTLY spec of the new size minus padding and
                    // margins, clamped at 0. A side that does not match keeps a spec derived from
                    // the parent's original one.
                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        final int targetMeasuredWidth =
                                getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
                        childWidthSpec = MeasureSpec.makeMeasureSpec(
                                Math.max(0, targetMeasuredWidth), MeasureSpec.EXACTLY);
                    }
                    if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        final int targetMeasuredHeight =
                                getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                        childHeightSpec = MeasureSpec.makeMeasureSpec(
                                Math.max(0, targetMeasuredHeight), MeasureSpec.EXACTLY);
                    }
                    child.measure(childWidthSpec, childHeightSpec);
                }
            }
        }
    }

    /**
     * Each setter requests a layout so the new ratio applies on the next measure pass.
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        requestLayout();
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        requestLayout();
    }
}
