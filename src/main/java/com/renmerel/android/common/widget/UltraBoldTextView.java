/*
 * Text view based on ThinStrokeTextView that, in each of its three constructors, sets the
 * inherited stroke width to 1.0 after the parent constructor runs, so every instance starts with
 * that stroke.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class UltraBoldTextView extends ThinStrokeTextView {

    public UltraBoldTextView(Context context) {
        super(context);
        setupStroke(context);
    }

    public UltraBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupStroke(context);
    }

    public UltraBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupStroke(context);
    }

    private void setupStroke(Context context) {
        setStrokeWidth(1.0f);
    }
}
