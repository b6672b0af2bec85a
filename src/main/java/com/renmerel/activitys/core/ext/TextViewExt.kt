/*
 * Sets text color from a color resource; the JvmName exposes it to Java as
 * ViewExt.setTextColorRes.
 */
@file:JvmName("ViewExt")

package com.renmerel.activitys.core.ext

import android.support.v4.content.ContextCompat
import android.widget.TextView

fun TextView.setTextColorRes(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
