/*
 * Animates the given view's scale back to 1.0 over 150 ms, ending an up-vote pulse.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh

import android.view.View

internal class ScaleResetRunnable(private val view: View) : Runnable {

    override fun run() {
        view.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(150)
            .start()
    }

}
