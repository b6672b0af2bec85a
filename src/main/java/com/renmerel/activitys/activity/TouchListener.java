/*
 * Touch handler that dismisses the keyboard and hides the reply bar.
 */
package com.renmerel.activitys.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the page outside the input puts the keyboard and the reply bar away. */
class TouchListener implements View.OnTouchListener {

    private final AllCommentsActivity activity;

    TouchListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every event of a gesture, down, move and up alike, not only the first.
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.hideReplyInput();
        // Returning false leaves the touch unconsumed, so the view still scrolls and takes clicks.
        return false;
    }
}
