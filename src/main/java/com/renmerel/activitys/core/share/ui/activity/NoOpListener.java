/*
 * The default OutsideTouchListener for FloatingFrameLayout; it drops every event until setListener
 * replaces it.
 */
package com.renmerel.activitys.core.share.ui.activity;

import android.view.MotionEvent;

public final class NoOpListener implements OutsideTouchListener {

    NoOpListener() {
    }

    @Override
    public void onOutsideTouch(MotionEvent event) {

    }

    @Override
    public void onSlideOut() {

    }
}
