/*
 * Creates a 10×10 ARGB_8888 bitmap with all 100 pixels set to one packed colour value, making a
 * new one on each invoke call. WebVideoControl wraps INSTANCE in a Kotlin lazy, so the bitmap is
 * built once there.
 */
package com.renmerel.activitys.core.util;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 生成 10x10 的纯黑色视频封面
 */
final class PosterFactory extends Lambda<Bitmap> implements Function0<Bitmap> {
  public static final PosterFactory INSTANCE = new PosterFactory();

  PosterFactory() {
    super(0);
  }

  @Override
  public final Bitmap invoke() {
    final int w = 10;
    final int h = 10;
    int[] pixels = new int[w * h];
    int index = 0;

    for (int length = pixels.length; index < length; ++index) {
      pixels[index] = -16777216;
    }
    return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
  }
}
