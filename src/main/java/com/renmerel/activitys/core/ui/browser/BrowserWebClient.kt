/*
 * Feeds page load events into BrowserViewModel and decides which links the WebView may open
 * itself.
 */
package com.renmerel.activitys.core.ui.browser

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renmerel.activitys.core.repository.service.DownloadService

/** Follows the page's loading and its links: .apk links download, other schemes are blocked or handed on. */
class BrowserWebClient(private val model: BrowserViewModel, private val jsBridge: JsBridge) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        model.onPageStarted.value = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Progress is set to 100 when the page finishes, whatever value onProgressChanged last
        // reported.
        model.process.value = 100
    }

    /**
     * The request form delegates to the string form, so both follow the same rules.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            shouldOverrideUrlLoading(view, request.url.toString())

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        // Checked first, so an http link to an .apk goes to DownloadService instead of loading;
        // returning true keeps the WebView on its current page.
        if (uri.path?.endsWith(".apk") == true) {
            view.context.startService(Intent(view.context, DownloadService::class.java).putExtra("key_download_url", url))
            return true
        }
        // Returning false lets the WebView load http and https itself. Any other scheme is always
        // consumed, and it is passed to throwUri only when blocking is off.
        if (uri.scheme == "http" || uri.scheme == "https") return false
        if (!model.blockUnrecognizedUrl) model.throwUri.value = uri
        return true
    }
}
