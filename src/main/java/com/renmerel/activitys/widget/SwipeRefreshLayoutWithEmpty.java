/*
 * Lets the swipe-to-refresh gesture work when the layout holds a container with two children, an
 * empty view and a content view, of which one is normally shown. canChildScrollUp asks whichever
 * of the two is visible whether it can still scroll up.
 */
package com.renmerel.activitys.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SwipeRefreshLayoutWithEmpty extends SwipeRefreshLayout {

    private ViewGroup container;

    /**
     * Finds the first ViewGroup child on the first call and caches it; throws if there is none or
     * if it does not hold exactly two children.
     */
    private ViewGroup getContainer() {

        if (container == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ViewGroup) {
                    container = (ViewGroup) getChildAt(i);
                    if (container.getChildCount() != 2) {
                        throw new RuntimeException("Container must have an empty view and content view");
                    }
                    break;
                }
            }
            if (container == null) {
                throw new RuntimeException("Container view not found");
            }
        }

        return container;
    }

    public SwipeRefreshLayoutWithEmpty(Context context) {

        super(context);
    }

    public SwipeRefreshLayoutWithEmpty(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    // SwipeRefreshLayout consumes the event only if the visible child is scrolled to the top
    @Override
    public boolean canChildScrollUp() {
        ViewGroup container = getContainer();

        if (container != null) {
            // If the first child is not visible the second is checked, whatever its own
            // visibility; -1 asks about scrolling toward the top.
            View view = container.getChildAt(0);
            if (view.getVisibility() != VISIBLE)
                view = container.getChildAt(1);
            return ViewCompat.canScrollVertically(view, -1);
        }

        return false;
    }
}
