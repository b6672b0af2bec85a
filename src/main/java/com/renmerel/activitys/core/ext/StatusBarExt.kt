/*
 * Every entry ends in ActivityExtKt.setStatusTextDark or FragmentExt.setStatusTextDark, except
 * setStatusBarColor, which colors the window through StatusBarUtils. The many no-argument names
 * all reach setStatusBar with its defaults.
 */
@file:JvmName("StatusBarExt")

package com.renmerel.activitys.core.ext

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import app.util.StatusBarUtils
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.statusbar.ThemeStyle

// The status bar of a page, as the Kotlin pages set it. dark: dark status bar text (for a light bar);
// layoutFullscreen: the page is drawn under the status bar as well. Without arguments the text
// follows the theme: dark in LIGHT, light in DARK.

private fun darkTextForTheme(): Boolean = AppComponent.get().themeManager().style == ThemeStyle.LIGHT

/**
 * The default is read again on every call, so a theme switch takes effect the next time the page
 * calls this.
 */
fun Activity.setStatusBar(dark: Boolean = darkTextForTheme(), layoutFullscreen: Boolean = false) {
    ActivityExtKt.setStatusTextDark(this, dark, layoutFullscreen)
}

fun Fragment.setStatusBar(dark: Boolean = darkTextForTheme(), layoutFullscreen: Boolean = false) {
    FragmentExt.setStatusTextDark(this, dark, layoutFullscreen)
}

fun setStatusBar(activity: Activity) = activity.setStatusBar()

/**
 * The first argument is passed on as dark and the second as layoutFullscreen.
 */
fun Activity.setStatusBarStyle(fromColor: Boolean = darkTextForTheme(), toColor: Boolean = false) =
    setStatusBar(fromColor, toColor)

/**
 * JvmOverloads gives Java callers forms with zero, one or two booleans; the Activity version has
 * no such forms, so Java callers must pass both values.
 */
@JvmOverloads
fun Fragment.setStatusBarStyle(fromColor: Boolean = darkTextForTheme(), toColor: Boolean = false) =
    setStatusBar(fromColor, toColor)

/**
 * Without this JvmName, the function would compile to the same static signature,
 * setStatusBarStyle(Activity, boolean, boolean), as the Activity extension above, and the JVM
 * rejects that clash.
 */
@JvmName("setStatusBarStyleOf")
fun setStatusBarStyle(activity: Activity, dark: Boolean, layoutFullscreen: Boolean = false) =
    activity.setStatusBar(dark, layoutFullscreen)

fun setStatusBarColor(activity: Activity, color: Int) = StatusBarUtils.setStatusBarColor(color, activity.window)

fun Fragment.initStatusBar() = setStatusBar()

fun Fragment.setupStatusBar() = setStatusBar()

fun setupStatusBar(activity: Activity) = activity.setStatusBar()

fun Activity.applyDefaultStatusBar() = setStatusBar()

fun Activity.applyWindowStyle() = setStatusBar()

fun Activity.setupWindow() = setStatusBar()

fun Fragment.applyPageStyle() = setStatusBar()

fun Fragment.setupFragment() = setStatusBar()

/** A toolbar added at the top of the page: the status bar above it follows the theme. */
fun Fragment.setupToolbar(toolbar: View) = setStatusBar()
