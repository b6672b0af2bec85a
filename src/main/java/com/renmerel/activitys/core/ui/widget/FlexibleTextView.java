/*
 * Extends the app-compat text view with three additions: a typeface chosen from an XML attribute,
 * a callback that reports the line count after each draw, and a measured height that a running
 * ValueAnimator can override. The constructors all funnel into applyAttributes. onDraw and
 * onMeasure share the animator and animationState fields, and onDraw also reads the singleLine
 * flag kept by setSingleLine.
 */
package com.renmerel.activitys.core.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.utils.Fonts;

public class FlexibleTextView extends AppCompatTextView {

  private ValueAnimator animator;
  /**
   * Read by onDraw and onMeasure: 1 lets a running animator drive the height, and 0 lets onDraw
   * record the natural size.
   */
  private int animationState = 0; // 0-none, 1-animating
  /**
   * Mirrors the value passed to setSingleLine, so onDraw can tell whether the text is in
   * single-line mode.
   */
  private boolean singleLine;

  private LineCountListener lineCountReceiver;

  /**
   * Reused on every draw rather than reallocated. It is updated only when the view is not
   * animating and its lines are unlimited.
   */
  private Point measuredSize = new Point(0, 0);

  public FlexibleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    applyAttributes(context, attrs);
  }

  public FlexibleTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    applyAttributes(context, attrs);
  }

  public FlexibleTextView(Context context) {
    super(context);

    applyAttributes(context, null);
  }


  private void applyAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexibleTextView);
      // An attribute value of 0 picks the primary font and 1 the secondary one. Any other value,
      // including the -1 default, leaves the inherited typeface in place.
      switch (a.getInt(R.styleable.FlexibleTextView_FlexibleTextView_typeface, -1)) {
        case 0:
          setTypeface(Fonts.primary);
          break;
        case 1:
          setTypeface(Fonts.secondary);
          break;
      }
      a.recycle();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (animationState == 0) {
      if (!singleLine && getMaxLines() == Integer.MAX_VALUE) {
        // The size is kept only for unrestricted multi-line text, so it records the full laid-out
        // height.
        measuredSize.set(getMeasuredWidth(), getMeasuredHeight());
      }
    }

    if (lineCountReceiver != null) {
      // The listener fires on every draw, even when the count has not changed.
      lineCountReceiver.onLineCountChanged(getLineCount());
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (animationState == 1 && animator != null && animator.isRunning()) {
      // The width stays as measured, but the height is the animator's current value, which must be
      // an Integer or the cast throws.
      setMeasuredDimension(getMeasuredWidthAndState(), (Integer) animator.getAnimatedValue());
    }
  }

  public void setLineCountReceiver(LineCountListener listener) {
    this.lineCountReceiver = listener;
  }

  @Override
  public void setSingleLine(boolean singleLine) {
    super.setSingleLine(singleLine);
    this.singleLine = singleLine;
  }

  public interface LineCountListener {
    void onLineCountChanged(int count);
  }
}
