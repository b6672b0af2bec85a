package com.renmerel.activitys.core.ui.centervideo;

import android.webkit.WebViewClient;

/**
 * The WebView client of the center video page: the player page and the links in it load inside
 * the view itself.
 */
public final class CenterWebViewClient extends WebViewClient {
}
