/*
 * A single helper that passes an image address to ImageUrlEncoder and returns its result
 * unchanged.
 */
package com.renmerel.activitys.util;

import com.renmerel.activitys.core.util.ImageUrlEncoder;

/**
 * Display helpers of the older screens.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** The address to load an image from: the image server's list size, encoded (ImageUrlEncoder). */
    public static String getImageUrl(String url) {
        return ImageUrlEncoder.encodeImageUrl(url);
    }
}
