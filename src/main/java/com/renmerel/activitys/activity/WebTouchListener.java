/*
 * Touch handler on the article that dismisses the keyboard and the reply bar.
 */
package com.renmerel.activitys.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the article puts the keyboard and the reply bar away. */
class WebTouchListener implements View.OnTouchListener {

    private final ArticleActivity activity;

    WebTouchListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, so each gesture closes the input once rather than on every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.hideReplyInput();
        }
        // Returning false lets the web view still get the touch for scrolling, links and image
        // taps.
        return false;
    }
}
