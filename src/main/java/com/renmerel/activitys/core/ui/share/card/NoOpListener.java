package com.renmerel.activitys.core.ui.share.card;

import android.view.MotionEvent;

import i.b0.d.k_2;

/**
 * Default listener; it only checks that the event is not null and does nothing else.
 */
public final class NoOpListener implements CardListener {
    NoOpListener() {
    }

    @Override
    public void onOutsideTouch(MotionEvent event) {
        k_2.b(event, "event");
    }

    @Override
    public void onDismiss() {
    }
}
