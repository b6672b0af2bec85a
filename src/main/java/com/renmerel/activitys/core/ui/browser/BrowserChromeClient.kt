/*
 * Turns WebView callbacks into BrowserViewModel state that the screen observes.
 */
package com.renmerel.activitys.core.ui.browser

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Reports the page's progress and title, and asks the screen for files the page wants. */
class BrowserChromeClient(private val model: BrowserViewModel) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        model.process.value = newProgress
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        // A title already in pageInfo is kept, and only an empty one is filled; nothing happens
        // while pageInfo holds null.
        val info = model.pageInfo.value ?: return
        if (info.title.isEmpty() && title != null) model.pageInfo.value = info.copy(title = title)
    }

    override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
        // Any chooser still waiting is answered with null first, so its callback is settled before
        // the new one replaces it; returning true tells WebView the chooser is handled here.
        model.onReceiveFile(null)
        model.fileCallback = callback
        model.openFileChooser.value = params.createIntent()
        return true
    }
}
