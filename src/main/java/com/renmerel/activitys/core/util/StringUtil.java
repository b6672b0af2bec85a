/*
 * Small string helpers: Base64 and MD5 encoding, which log errors and return an empty string on
 * failure, plus null-or-empty checks.
 */
package com.renmerel.activitys.core.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

public class StringUtil {
  /**
   * 进行 base64 编码
   */
  public static String base64Encode(String str) {
    try {
      // Base64.DEFAULT wraps output every 76 characters and ends it with a newline. A null str
      // fails in getBytes and yields "".
      return Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
    } catch (Exception e) {
      app.log.Logger.error("string_util", "进行 base64 加密时出现异常=>" + e.getMessage());
      return "";
    }
  }

  /**
   * 生成 md5 字符串
   */
  public static String md5Hex(String str) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] bs = md.digest(str.getBytes());
      StringBuffer hexString = new StringBuffer();
      for (int offset = 0; offset < bs.length; offset++) {
        int bt = bs[offset] & 0xff;
        // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so byte 0x0a
        // gives "10a" and then "0a". The result is always 32 characters.
        hexString.append(Integer.toHexString(0x0100 + bt).substring(1));
      }
      return hexString.toString();
    } catch (Exception e) {
      app.log.Logger.error("string_util", "生成 md5 字符串时出现异常=> " + e.getMessage());
      return "";
    }
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static String trimToNull(String str) {
    return str != null && !TextUtils.isEmpty(str = str.trim()) ? str : null;
  }
}
