/*
 * A plain SwipeRefreshLayout subclass that adds no behaviour.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout, used from layout files.
 */
public class RenmerelSwipeRefreshLayout extends SwipeRefreshLayout {

    public RenmerelSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * The inflater uses this constructor when the view is declared in a layout file.
     */
    public RenmerelSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
