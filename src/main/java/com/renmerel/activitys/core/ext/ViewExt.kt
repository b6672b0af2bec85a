package com.renmerel.activitys.core.ext

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

fun View.setBackground(drawable: Drawable?) {
    background = drawable
}

fun View.setBackgroundColorRes(colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/** The same padding on every side. */
fun View.applySpacing(spacing: Int) {
    setPadding(spacing, spacing, spacing, spacing)
}

fun View.setLayerType(layerType: Int) {
    setLayerType(layerType, null)
}

fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

fun View.setPaddingRightRes(dimenRes: Int) {
    setPadding(paddingLeft, paddingTop, resources.getDimensionPixelSize(dimenRes), paddingBottom)
}

fun View.setTopMargin(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = margin
    layoutParams = params
}

fun View.setBottomMargin(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = margin
    layoutParams = params
}

/** Room for the status bar above the content: its height added to the top padding. */
fun View.addStatusBarPadding() {
    setPaddingTop(paddingTop + ContextExtKt.getStatusBarHeight(context))
}

/** The top padding is the status bar's height, so the content starts below it; a fixed height grows by as much. */
fun View.applyStatusBarPadding() {
    val statusBar = ContextExtKt.getStatusBarHeight(context)
    layoutParams?.let { if (it.height > 0) it.height += statusBar }
    setPaddingTop(statusBar)
}

/** Lets the view take the system windows' insets as padding, and asks for them again. */
fun View.applyFitSystemWindows() {
    fitsSystemWindows = true
    requestApplyInsets()
}

/** The cursor drawn in a color resource (from Android 10, where the cursor drawable can be set). */
fun EditText.setCursorColorRes(colorRes: Int) {
    if (android.os.Build.VERSION.SDK_INT < 29) return
    val cursor = textCursorDrawable?.mutate() ?: return
    cursor.setTint(ContextCompat.getColor(context, colorRes))
    textCursorDrawable = cursor
}
