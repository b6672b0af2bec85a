/*
 * A plain RecyclerView subclass that adds no behaviour of its own.
 */
package com.renmerel.android.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, used from layout files.
 */
public class KtRecyclerView extends RecyclerView {

    public KtRecyclerView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one the layout inflater calls.
     */
    public KtRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
