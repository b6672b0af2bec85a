/*
 * Discards the script results that evaluateScript would otherwise receive.
 */
package com.renmerel.activitys.core.browser.ui.activity

import android.webkit.ValueCallback

internal object NoOpValueCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
