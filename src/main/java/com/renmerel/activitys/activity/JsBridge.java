/*
 * Methods the article page's JavaScript can call: opening a tapped image's address, or opening the
 * comments screen.
 */
package com.renmerel.activitys.activity;

import android.webkit.JavascriptInterface;

/**
 * The page's script object ("yf"): a tapped image of the article, and the link to all comments.
 */
class JsBridge {

    private final ArticleActivity activity;

    JsBridge(ArticleActivity activity) {
        this.activity = activity;
    }

    /** A tapped image opens the article's images in the browser, at the tapped one's address. */
    @JavascriptInterface
    public void onImgClicked(int index, String urls) {
        // Gson turns the JSON array text into a String array; malformed text throws rather than
        // returning null.
        String[] list = new com.google.gson.Gson().fromJson(urls, String[].class);
        // With a two-element array, index 1 opens the second address, while 2 or -1 opens nothing.
        if (list != null && index >= 0 && index < list.length) {
            android.content.Intent intent = new android.content.Intent(activity,
                    com.renmerel.activitys.core.ui.browser.BrowserActivity.class);
            intent.putExtra("BROWSER_URL", list[index]);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openAllComments() {
        // Bridge calls arrive off the main thread, so the screen change is posted to it.
        activity.runOnUiThread(activity::openAllComments);
    }
}
