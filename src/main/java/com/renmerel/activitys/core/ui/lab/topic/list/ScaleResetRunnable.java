/*
 * Animates a view's scale back to 1.0 on both axes over 150 ms, ending the up-vote pulse.
 */
package com.renmerel.activitys.core.ui.lab.topic.list;

import android.view.View;

final class ScaleResetRunnable implements Runnable {
    final View view;

    ScaleResetRunnable(View view2) {
        this.view = view2;
    }

    @Override
    public final void run() {
        this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
    }
}
