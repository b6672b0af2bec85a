/*
 * Hands the WebView the default video poster bitmap from WebVideoControl; the fullscreen activity
 * installs it as its chrome client.
 */
package com.renmerel.activitys.core.ui.post.article.video;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

import com.renmerel.activitys.core.util.WebVideoControl;

public final class VideoChromeClient extends WebChromeClient {

    @Override
    public Bitmap getDefaultVideoPoster() {
        return WebVideoControl.Companion.getVideoPoster();
    }
}
