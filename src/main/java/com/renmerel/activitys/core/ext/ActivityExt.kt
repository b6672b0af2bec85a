/*
 * Finishes the activity and, in the very next call, cancels its exit animation;
 * overridePendingTransition only affects the transition started just before it, so the order
 * matters.
 */
@file:JvmName("ActivityExt")

package com.renmerel.activitys.core.ext

import android.app.Activity

/**
 * Ends a page that only passed the user on (the push click's handler) once its work is done:
 * it finishes without an animation, so the page it opened, or the app's page under it, shows
 * again as it was.
 */
fun Activity.restartActivity() {
    finish()
    overridePendingTransition(0, 0)
}
