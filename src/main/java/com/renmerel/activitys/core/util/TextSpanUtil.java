/*
 * Builds styled text for comment replies and two-part labels with Android spans, and repairs
 * strings decoded with the wrong charset. The dot and author helpers all route through
 * setStyledSeparatedText, which joins the parts and styles only the first.
 */
package com.renmerel.activitys.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.renmerel.activitys.core.StyleResourceIds;
import com.renmerel.activitys.core.di.ApplicationHolder;

public class TextSpanUtil {

  public static int getBottomCenterPixel(Bitmap bitmap) {
    // Reads the middle column, second row from the bottom, so the bitmap needs a height of at
    // least 2.
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 2);
  }

  public static CharSequence buildReplyPrefix(String commentText, String parentUserName) {
    if (commentText == null) {
      commentText = "";
    }

    if (parentUserName == null) {
      parentUserName = "";
    }

    String prefix = "@" + parentUserName + "\uff0c";
    String content = prefix + commentText;
    SpannableString spannableString = new SpannableString(content);
    // The span ends one short of the prefix. For the name "Ann", the prefix "@Ann，" has length 5,
    // and only "@Ann" is styled, not the full-width comma.
    spannableString.setSpan(new TextAppearanceSpan(ApplicationHolder.INSTANCE.get(), StyleResourceIds.ChildCommentPrefix), 0, prefix.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    return spannableString;
  }

  public static String fixMojibake(String source) {
    try {
      if (source != null) {
        String encoding = new String(source.getBytes("ISO-8859-1"), "utf-8");
        // Text mis-read as Latin-1 is re-read as UTF-8 and kept only when that shortens it, since
        // multi-byte UTF-8 sequences collapse into fewer characters when decoded correctly.
        if (encoding.length() < source.length()) {
          source = encoding;
        }
      }
    } catch (Exception e) {
      app.log.Logger.error("newsapp.core", e);
    }
    return source;
  }

  /**
   * 首尾之间用点点分开
   */
  public static void setStyledDotText(String first, String last, int style, TextView tv,
                                      Context c) {
    setStyledSeparatedText(first, last, style, "  \u00b7  ", tv, c);
  }

  public static void setStyledSeparatedText(String first, String last, int style, String seperator,
                                      TextView tv,
                                      Context c) {
    if (first != null || last != null) {
      String txt = null;
      if (tv == null) {
        return;
      } else if (first != null && last != null) {
        txt = first + seperator + last;
      } else {
        txt = first != null ? first : last;
      }

      SpannableString spannable = new SpannableString(txt);
      // Only the first part is styled, and only for a positive style with a context. For example,
      // "Ann" and "12:00" show "Ann  ·  12:00" with "Ann" styled. If both parts are null, the view
      // is left unchanged.
      if (first != null && style > 0 && c != null) {
        spannable.setSpan(new TextAppearanceSpan(c, style), 0, first.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }

      tv.setText(spannable);
    }
  }

  /**
   * 设置 作者 12:00 发布
   */
  public static void setAuthorText(String user, String time, TextView tv, Context c) {
    setStyledDotText(user, time, StyleResourceIds.Article_AuthorText, tv, c);
  }

  /**
   * 首尾之间用点点分开
   */
  public static void setDotText(String first, String last, final TextView tv, Context c) {
    setStyledSeparatedText(first, last, -1, "  \u00b7  ", tv, c);
  }
}
