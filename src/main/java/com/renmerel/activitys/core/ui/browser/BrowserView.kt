/*
 * The browser screen as JsBridge reaches it; being a LifecycleOwner, it also exposes the screen's
 * lifecycle.
 */
package com.renmerel.activitys.core.ui.browser

import android.arch.lifecycle.LifecycleOwner
import com.renmerel.activitys.core.ui.browser.bridge.NavBarStyle

/** The browser screen as JsBridge sees it: runs the page's scripts and takes its navigation bar style. */
interface BrowserView : LifecycleOwner {

    fun invokeJs(script: String)

    fun setNavigationBar(setting: NavBarStyle)
}
