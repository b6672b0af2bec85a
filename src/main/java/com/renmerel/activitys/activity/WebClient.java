/*
 * Intercepts link taps inside the article web view. The URL, minus any trailing slashes, is
 * searched with idPattern: a hit opens another article screen by that id, and anything else opens
 * the browser screen with the URL unchanged.
 */
package com.renmerel.activitys.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmerel.activitys.core.ui.browser.BrowserActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Links in the article: one ending in a number is another article, opened here by its id; any
 * other opens in the app's browser.
 */
class WebClient extends WebViewClient {

    private final ArticleActivity activity;
    private final Pattern idPattern;

    WebClient(ArticleActivity activity, Pattern idPattern) {
        this.activity = activity;
        this.idPattern = idPattern;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Trailing slashes are removed, so ".../123/" is searched as ".../123".
        Matcher matcher = idPattern.matcher(url.replaceAll("/+$", ""));
        Intent intent;
        if (matcher.find()) {
            intent = new Intent(activity, ArticleActivity.class);
            intent.setAction("com.renmerel.activitys.view_article_id");
            // The whole match is parsed as a long, so idPattern must match digits only; anything
            // else throws NumberFormatException.
            intent.putExtra("key_article_post_id", Long.parseLong(matcher.group()));
        } else {
            intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("BROWSER_URL", url);
        }
        activity.startActivity(intent);
        // Returning true keeps the WebView from loading the URL itself, since every link goes to a
        // new screen.
        return true;
    }
}
