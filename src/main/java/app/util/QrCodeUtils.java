/*
 * Renders text as a QR code bitmap of the requested size using the ZXing encoder. The text is
 * encoded to a BitMatrix with the highest error correction, no margin and UTF-8, then each module
 * is copied pixel by pixel into an ARGB bitmap. Empty text, non-positive sizes or any failure give
 * null.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import app.log.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具类.
 */
public class QrCodeUtils {
  
  /**
   * 创建二维码.
   *
   * @param text   编码二维码的文本
   * @param width  二维码的宽
   * @param height 二维码的高
   * @return 二维码位图，如果发生错误则为 null
   */
  public static Bitmap createQrCode(String text, int width, int height) {
    if (TextUtils.isEmpty(text) || width <= 0 || height <= 0) return null;
    Bitmap bitmap = null;
    try {
      // 条形码生成器的可选设置
      Map<EncodeHintType, Object> hints = new HashMap<>();
      // 错误校正级别
      hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
      // 边距
      hints.put(EncodeHintType.MARGIN, 0);
      // 编码
      hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
      // 强制 Data Matrix 为矩形形状
      hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE);
      // 根据文本创建二维码位图矩阵
      BitMatrix matrix = new QRCodeWriter().encode(text,
                                      BarcodeFormat.QR_CODE,
                                      width,
                                      height,
                                      hints);
      // 创建位图
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      // 二维码转位图
      for (int i = 0; i < matrix.getWidth(); i++) {
        for (int j = 0; j < matrix.getHeight(); j++) {
          // Set bits become black pixels and clear bits white, so the result has no transparent
          // areas.
          bitmap.setPixel(i, j, matrix.get(i, j) ? Color.BLACK : Color.WHITE);
        }
      }
      matrix.clear();
    } catch (Exception e) {
      Logger.error("common", e);
      // A bitmap created before the failure is recycled so its pixel memory is released at once
      // and the caller never gets a half-drawn code.
      if (bitmap != null) {
        bitmap.recycle();
        bitmap = null;
      }
    }
    return bitmap;
  }
}
