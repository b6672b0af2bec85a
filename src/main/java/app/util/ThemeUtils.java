package app.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {

  /**
   * 获取主题中的颜色.
   *
   * @param attrColor the attribute
   * @param context the context
   * @return the theme color or 0 if failed
   */
  public static int getThemeColor(int attrColor, Context context) {
    TypedValue typedValue = new TypedValue();
    if (context != null &&
        context.getTheme().resolveAttribute(attrColor, typedValue, true) &&
                typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      return typedValue.data;
    }
    return 0;
  }
}
