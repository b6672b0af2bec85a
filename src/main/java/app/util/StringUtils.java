package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 处理字符串相关的工具方法.
 */
public class StringUtils {

  /**
   * The final label takes 2 to 6 letters, so longer endings are rejected; matching ignores case.
   */
  public static final java.util.regex.Pattern EMAIL_PATTERN =
          java.util.regex.Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
                  Pattern.CASE_INSENSITIVE);

  /**
   * 根据常量定义的正则表达式模式判断字符串是否为电子邮件.
   *
   * @param value 要检查的值
   * @return true 如果是电子邮件, false 否则
   */
  public static boolean isEmail(String value) {
    // A null value throws NullPointerException from matcher().
    return EMAIL_PATTERN.matcher(value).matches();
  }

  public static boolean endsWithAny(String value, String[] suffixes) {
    // Null or empty value, or no suffixes, returns false.
    if (!TextUtils.isEmpty(value) && suffixes != null && suffixes.length > 0) {
      for (String suffix : suffixes) {
        // A null element in suffixes throws; an empty suffix always matches.
        if (value.endsWith(suffix)) return true;
      }
    }
    return false;
  }

  /**
   * 修改给定值并删除 空格.
   *
   * @return 如果值为 null 或只有空格，则为空字符串!否则作为 trim 处理的值
   */
  public static String trimToEmpty(String value) {
    String result = trimToNull(value);
    return result == null ? "" : result;
  }

  /**
   * 修改给定值并删除 空格.
   *
   * @return 如果值为 null 或只有空格，则为 null !否则作为 trim 处理的值
   */
  public static String trimToNull(String value) {
    String result = null;
    if (value != null) {
      // trim() strips only characters up to U+0020, not other Unicode whitespace.
      value = value.trim();
      if (!TextUtils.isEmpty(value)) {
        result = value;
      }
    }
    return result;
  }

  /** The value without leading and trailing spaces; null stays null. */
  public static String trim(String value) {
    return value == null ? null : value.trim();
  }
}
