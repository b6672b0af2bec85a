/*
 * Builds the Glide request for an ad image. Because the caller passes the RequestManager, the load
 * follows that manager's lifecycle, and the caller puts the result into a view.
 */
package com.renmerel.activitys.core.ad;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Loads the ad views' images through Glide.
 */
final class ImageLoader {

    private ImageLoader() {
    }

    /** The request for the image at url, to be put into a view. */
    static RequestBuilder<Drawable> load(RequestManager glide, String url) {
        return glide.load(url);
    }
}
