/*
 * Percent-encodes image URLs and, for two known hosts only, appends a size suffix: "!320" for
 * thumbnails or "!720" for large images.
 */
package com.renmerel.activitys.core.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 图片的 url site 预处理器
 */
public class ImageUrlEncoder {
  /**
   * 缩略图尺寸
   * @param url url 原始 url
   */
  public static String encodeImageUrl(String url) {
    return encodeWithSuffix(url, "!320");
  }

  private static String encodeWithSuffix(String url, String suffix) {
    // Empty input and URLs ending in "gif" come back unchanged. A host URL already ending in
    // either suffix gets no second one; otherwise ".../a.jpg" becomes ".../a.jpg!320".
    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(suffix) && !url.endsWith("gif")) {
      if (!url.contains("images.newsapp.example") && !url.contains("upaiyun.com")) {
        url = Uri.encode(url, "/=+:~");
      } else if (!url.endsWith("!320") && !url.endsWith("!720")) {
        url = Uri.encode(url, "/=+:~") + suffix;
      } else {
        url = Uri.encode(url, "/=+:~");
      }
    }

    return url;
  }

  public static String encodeLargeImageUrl(String url) {
    return encodeWithSuffix(url, "!720");
  }
}
