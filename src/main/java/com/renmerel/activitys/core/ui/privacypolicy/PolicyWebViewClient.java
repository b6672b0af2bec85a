/*
 * Intercepts link navigation in the policy WebView and sends it outside the page. Both
 * shouldOverrideUrlLoading overloads reduce the request to a URL string, which may be null, and
 * delegate to handleUrl. handleUrl always returns true, so the WebView itself never follows the
 * link. Non-empty http URLs go to the ARouter route /app/browser under BROWSER_URL, and any other
 * non-empty URL is parsed as a Uri and passed to DisplayUtil.openUri.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.DisplayUtil;

import kotlin.text.StringsKt;

public final class PolicyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url;
        // A null request, or a request without a URL, becomes a null url, which handleUrl treats
        // as empty.
        if (request != null) {
            Uri requestUrl = request.getUrl();
            if (requestUrl != null) {
                url = requestUrl.toString();
                return this.handleUrl(view, url);
            }
        }

        url = null;
        return this.handleUrl(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The older string-based callback goes through the same handler.
        return this.handleUrl(view, url);
    }

    // Consumes every navigation: web links open in the in-app browser, other schemes go to the system.
    private final boolean handleUrl(WebView view, String url) {
        boolean isEmpty;
        check: {
            if (url != null) {
                CharSequence chars = (CharSequence) url;
                if (chars.length() != 0) {
                    isEmpty = false;
                    break check;
                }
            }

            isEmpty = true;
        }

        // Null and empty URLs are swallowed: nothing opens and no sound plays, yet true is still
        // returned.
        if (!isEmpty) {
            if (this.isHttpUrl(url)) {
                ARouter.getInstance().build("/app/browser").withString("BROWSER_URL", url).navigation(view.getContext());
            } else {
                Context context = view.getContext();
                Uri uri = Uri.parse(url);
                DisplayUtil.openUri(uri, context);
            }

            // The sound effect plays only after a URL has been dispatched.
            view.playSoundEffect(0);
        }

        return true;
    }

    private final boolean isHttpUrl(String url) {
        return StringsKt.startsWith(url, "http", true) || StringsKt.startsWith(url, "https", true);
    }
}
