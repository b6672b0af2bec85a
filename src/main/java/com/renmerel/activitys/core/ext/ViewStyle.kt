/*
 * Resolves the color resource through ContextCompat using the view's own context, then sets it as
 * the text color.
 */
package com.renmerel.activitys.core.ext

import android.support.v4.content.ContextCompat
import android.widget.TextView

/** Text drawn in a color resource. */
fun TextView.applyColor(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
