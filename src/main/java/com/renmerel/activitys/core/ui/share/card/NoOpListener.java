/*
 * Default CardListener for FloatingFrameLayout; both events are ignored apart from the
 * outside-touch parameter check.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpListener implements CardListener {
    NoOpListener() {
    }

    @Override
    public void onOutsideTouch(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override
    public void onDismiss() {
    }
}
