/*
 * Gives Kotlin callers plain functions over the theme helpers, each passing its arguments through
 * unchanged.
 */
@file:JvmName("ThemeFunctions")

package com.renmerel.activitys.core.statusbar

import android.graphics.Color
import android.view.View

// The Kotlin forms of ThemeSubscriptionsKt and ViewThemeKt, as the Kotlin views call them.

/** Calls [onChanged] with the theme while [view] is attached, and again on every change. */
fun <T : View> subscribeTheme(view: T, onChanged: (ThemeStyle, T) -> Unit): Subscription =
    ThemeSubscriptionsKt.subscribeTheme(view, onChanged)

/**
 * Another name for subscribeTheme, returning the same Subscription and calling back the same way.
 */
fun <T : View> observeTheme(view: T, onChanged: (ThemeStyle, T) -> Unit): Subscription =
    subscribeTheme(view, onChanged)

/** The view's background follows the theme: its own color in LIGHT, [dark] in DARK. */
fun <T : View> bindBackgroundTheme(view: T, dark: Int = Color.BLACK) {
    // Callers that leave out dark get black.
    ViewThemeKt.bindBackgroundTheme(view, dark)
}
