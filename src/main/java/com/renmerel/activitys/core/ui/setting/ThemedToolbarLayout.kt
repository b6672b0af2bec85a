/*
 * Paints its own background for a theme style each time setWidgetStyle is called.
 */
package com.renmerel.activitys.core.ui.setting

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.FrameLayout
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.statusbar.ThemeStyle

/**
 * The panel of [ThemeAnimationLayout] that holds a page's background colour for a theme style:
 * dark in DARK, white in LIGHT; transparent until a style is set.
 */
class ThemedToolbarLayout(context: Context) : FrameLayout(context) {

    fun setWidgetStyle(style: ThemeStyle) {
        setBackgroundColor(when (style) {
            // The dark colour is resolved from the view's context on every call, and every style
            // other than DARK gets plain white.
            ThemeStyle.DARK -> ContextCompat.getColor(context, R.color.theme_dark_1C)
            else -> Color.WHITE
        })
    }
}
