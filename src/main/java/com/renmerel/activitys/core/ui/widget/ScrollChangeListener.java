/*
 * Callback that receives a scroll view's new and previous x and y scroll offsets.
 */
package com.renmerel.activitys.core.ui.widget;

public interface ScrollChangeListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
