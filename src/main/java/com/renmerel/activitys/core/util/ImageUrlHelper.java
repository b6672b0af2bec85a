/*
 * Adds a size suffix to image URLs on the listed hosts and returns all other URLs unchanged.
 */
package com.renmerel.activitys.core.util;

import android.net.Uri;

import kotlin.collections.ArraysKt;

/**
 * 图片URL处理类
 */
public final class ImageUrlHelper {

    /**
     * 这些属于原图类，即直接使用的图片地址
     */
    private final static String[] imageHosts = new String[]{"s3.acme.example", "images.acme.example"};

    private ImageUrlHelper() {

    }

    public final static ImageUrlHelper instance = new ImageUrlHelper();

    /**
     * 对于原图，自动加上!720，以控制图片尺寸
     */
    public final String appendImageSuffix(String url) {
        // Only URLs on a host in imageHosts whose path ends in jpg, jpeg or png are changed, and
        // the comparison is case-sensitive. Null input returns null.
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null && ArraysKt.contains(imageHosts, uri.getHost())) {
                String path = uri.getPath();
                if (path != null
                        && (kotlin.text.StringsKt.endsWith(path, "jpg", false)
                        || kotlin.text.StringsKt.endsWith(path, "jpeg", false)
                        || kotlin.text.StringsKt.endsWith(path, "png", false))) {
                    // The suffix goes after the whole URL string, so any query or fragment comes
                    // before it.
                    return uri.toString() + "!720";
                }
            }
        }
        return url;
    }
}
