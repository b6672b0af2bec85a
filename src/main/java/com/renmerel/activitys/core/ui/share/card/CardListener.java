/*
 * Receives FloatingFrameLayout's swipe-dismiss and outside-touch events.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.view.MotionEvent;

public interface CardListener {
    void onDismiss();

    void onOutsideTouch(MotionEvent event);
}
