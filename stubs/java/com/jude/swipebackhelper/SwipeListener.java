// Stand-in for SwipeBackHelper's SwipeListener (the library is not served): hears a swipe-back gesture.
package com.jude.swipebackhelper;

public interface SwipeListener {
    /** percent 0 to 1 of the width, px the content's offset. */
    void onScroll(float percent, int px);

    void onEdgeTouch();

    /** The swipe went far enough: the activity finishes. */
    void onScrollToClose();
}
