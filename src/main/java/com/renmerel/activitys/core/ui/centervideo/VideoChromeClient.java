/*
 * Chrome client whose one override supplies the poster bitmap shown before an HTML5 video plays,
 * taken from WebVideoControl's companion; all other callbacks keep WebChromeClient defaults.
 */
package com.renmerel.activitys.core.ui.centervideo;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

import com.renmerel.activitys.core.util.WebVideoControl;

public final class VideoChromeClient extends WebChromeClient {

    @Override
    public Bitmap getDefaultVideoPoster() {
        return WebVideoControl.Companion.getVideoPoster();
    }
}
