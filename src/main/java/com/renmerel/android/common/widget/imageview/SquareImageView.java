/*
 * An image view that measures its height under the same constraint as its width.
 */
package com.renmerel.android.common.widget.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view as tall as it is wide: its height follows the width it is given.
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec also serves as the height spec, so a width of exactly 300 pixels gives a
        // height of exactly 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
