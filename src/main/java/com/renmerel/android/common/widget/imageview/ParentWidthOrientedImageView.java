/*
 * Sizes itself from its parent's measured width: its width is that width times widthRatio, and its
 * height is the result times heightRatio, both rounded up. The measure specs passed in are not
 * used, and drawing is left to the ImageView base class.
 */
package com.renmerel.android.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.renmerel.activitys.core.R;

/**
 * Base width on its parent and the ratio.
 */
public class ParentWidthOrientedImageView extends AppCompatImageView {

  private float widthRatio;
  private float heightRatio;

  public ParentWidthOrientedImageView(Context context) {
    super(context);

    initAttributes(context, null);
  }

  public ParentWidthOrientedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initAttributes(context, attrs);
  }

  public ParentWidthOrientedImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initAttributes(context, attrs);
  }

  /**
   * The ratios come from XML pwo_width and pwo_height, and default to 0.4 and 0.5625 when those
   * are absent.
   */
  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.ParentWidthOrientedImageView);
    this.widthRatio = typedArray.getFloat(
        R.styleable.ParentWidthOrientedImageView_pwo_width, 0.4f);
    this.heightRatio = typedArray.getFloat(
        R.styleable.ParentWidthOrientedImageView_pwo_height, 0.5625f);
    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int calculatedWidth = 0;
    int calculateHeight = 0;

    ViewParent parent = getParent();
    if ((parent != null) && (getParent() instanceof View)) {
      View parentView = (View) getParent();
      final int children = parentView.getMeasuredWidth();
      // If the parent is not a View or has no measured width yet, the view measures 0 by 0.
      if (children > 0) {
        // Example: a 1080 px parent gives width ceil(432.0) = 432 and height ceil(243.0) = 243.
        calculatedWidth = (int) Math.ceil(children * widthRatio);
        calculateHeight = (int) Math.ceil(calculatedWidth * heightRatio);
      }
    }

    setMeasuredDimension(calculatedWidth, calculateHeight);
  }
}
