/*
 * Encodes a Bitmap to JPEG bytes at quality 85. While the result exceeds maxBytes (30K), it
 * decodes the bytes back with a coarser sample size and re-encodes them, up to three times. Any
 * exception is logged and yields an empty array, so a zero length signals failure.
 */
package com.renmerel.activitys.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.Logger;

import java.io.ByteArrayOutputStream;

public final class BitmapUtil {

    /**
     * 默认上限是30K
     */
    private static double maxBytes = 30 * 1024d;

    public static final BitmapCompressor compressor = new BitmapCompressor();

    public static final double getMaxBytes() {
        return maxBytes;
    }

    /**
     * The only instance is BitmapUtil.compressor, since the constructor is private.
     */
    public static final class BitmapCompressor {
        private BitmapCompressor() {
        }

        public final byte[] compress(Bitmap bitmap) {
            Bitmap tempBitmap = null;
            try {
                byte[] bytes;
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                    bytes = byteArrayOutputStream.toByteArray();
                }
                int count = 3;
                // 超过上限时按比例降采样后重新压缩，最多尝试 3 次
                while (bytes.length > maxBytes && count > 0) {
                    try (ByteArrayOutputStream newOutputStream = new ByteArrayOutputStream()) {
                        int length = bytes.length;
                        BitmapFactory.Options ops = new BitmapFactory.Options();
                        // The sample size grows with how far the data is over the limit. For
                        // example, 100K bytes gives ceil(102400 / 30720) = 4, which decodes at a
                        // quarter of each dimension.
                        ops.inSampleSize = (int) Math.ceil(bytes.length / maxBytes);
                        tempBitmap = BitmapFactory.decodeByteArray(bytes, 0, length, ops);
                        // A failed decode is turned into an exception so that the outer catch
                        // returns an empty array.
                        if (tempBitmap == null) {
                            throw new NullPointerException();
                        }

                        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 85, newOutputStream);
                        bytes = newOutputStream.toByteArray();
                    }
                    // Each intermediate bitmap is recycled once it has been re-encoded; the input
                    // bitmap is never recycled here.
                    try {
                        tempBitmap.recycle();
                    } catch (Exception ignored) {
                    }
                    count--;
                }
                // After three rounds the bytes are returned even if they are still over the limit.
                return bytes;
            } catch (Exception e) {
                Logger.error("BitmapUtil", e);
                return new byte[0];
            } finally {
                if (tempBitmap != null) {
                    try {
                        tempBitmap.recycle();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
