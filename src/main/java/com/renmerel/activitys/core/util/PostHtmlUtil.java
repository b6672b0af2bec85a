/*
 * Builds HTML pages for posts and videos from one asset template held in a static field.
 * ensureTemplateLoaded reads article_template.html once and fills the screen-dependent
 * placeholders. Each build method then fills the per-page placeholders with String.replace on a
 * copy, so the cached template is never changed. Every builder returns null while the template
 * cannot be loaded.
 */
package com.renmerel.activitys.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.SizeLevel;
import com.renmerel.activitys.core.statusbar.ThemeStyle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PostHtmlUtil {
  private static String template;

  public static long getContentWidth(Context context) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Screen width in dp less 36, rounded up: 1080 px at density 3 gives 360 - 36 = 324.
    return (long)(Math.ceil(((float)displayMetrics.widthPixels) / displayMetrics.density - 36.0F));
  }

  public static String buildPostHtml(Post post, SizeLevel sizeLevel) {
    if (!ensureTemplateLoaded()) {
      return null;
    } else if (post == null) {
      return null;
    } else {
      // For a "video" post the article body is blanked and the video link is used; for any other
      // type the video block gets the is-hidden class. The type must be non-null, because
      // String.replace rejects a null replacement. Unlike the other builders, this one fills
      // neither $themeDark nor $dailyStyle.
      return template.replace("$postType", post.getType()).replace("$articleContent", TextUtils.equals(post.getType(), "video") || post.getContent() == null ? "" : post.getContent()).replace("$videoUrl", TextUtils.equals(post.getType(), "video") && post.getVideoLink() != null ? post.getVideoLink() : "").replace("$hideVideo", !TextUtils.equals(post.getType(), "video") ? "is-hidden" : "").replace("$size", (sizeLevel == null ? SizeLevel.MIDDLE : sizeLevel).name()).replace("$postVideoHeight", "250px");
    }
  }

  public static String buildDailyPostHtml(Post post, SizeLevel sizeLevel, boolean isSpecialProject) {
    if (!ensureTemplateLoaded()) {
      return null;
    } else if (post == null) {
      return null;
    } else {
      ThemeStyle theme = AppComponent.Companion.get().themeManager().getStyle();
      return template.replace("$postType", "post")
          .replace("$articleContent", post.getContent() != null ? post.getContent() : "")
          .replace("$videoUrl", "")
          .replace("$hideVideo", "is-hidden")
          .replace("$size", (sizeLevel == null ? SizeLevel.MIDDLE : sizeLevel).name())
          .replace("$themeDark", theme == ThemeStyle.DARK ? "theme_dark" : "")
          .replace("$dailyStyle", isSpecialProject ? "daily" : "")
          .replace("$postVideoHeight", "250px");
    }
  }

  public static String buildVideoHtml(String videoUrl) {
    if (!ensureTemplateLoaded()) {
      return null;
    } else {
      ThemeStyle theme = AppComponent.Companion.get().themeManager().getStyle();

      DisplayMetrics dm = AppComponent.Companion.get().context().getResources().getDisplayMetrics();
      // The player height is the full screen width in dp, where the other builders use a fixed
      // 250px; for example, 1080 px at density 3 gives 360px.
      int dw = (int) (dm.widthPixels / dm.density);

      return template.replace("$postType", "video").replace("$articleContent", "").replace("$videoUrl", videoUrl)
          .replace("$hideVideo", "").replace("$size", SizeLevel.MIDDLE.name())
          .replace("$themeDark", theme == ThemeStyle.DARK ? "theme_dark" : "")
          .replace("$dailyStyle", "")
          .replace("$postVideoHeight", dw + "px");
    }
  }

  private static boolean ensureTemplateLoaded() {
    if (template == null) {
      // Checked twice under the class lock so that concurrent first calls load the file once.
      // After a failed load the field stays null, and the next call tries again.
      synchronized (PostHtmlUtil.class) {
        if (template == null) {
          Context context = AppComponent.Companion.get().context();
          loadTemplate(context);
        }
      }
    }
    return template != null;
  }


  public static String buildFixedVideoHtml(String videoUrl) {
    if (!ensureTemplateLoaded()) {
      return null;
    }

    // A null URL gives null here rather than a page.
    if(videoUrl != null){
      ThemeStyle theme = AppComponent.Companion.get().themeManager().getStyle();
      return template.replace("$postType", "video").replace("$articleContent", "").replace("$videoUrl", videoUrl)
          .replace("$hideVideo", "").replace("$size", SizeLevel.MIDDLE.name())
          .replace("$themeDark", theme == ThemeStyle.DARK ? "theme_dark" : "")
          .replace("$dailyStyle", "")
          .replace("$postVideoHeight", "250px");
    }

    return null;
  }

  private static void loadTemplate(Context context) {
    InputStream is = null;
    try {
      StringBuilder template = new StringBuilder();
      is = context.getAssets().open("article_template.html");
      BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
      String line;
      while ((line = br.readLine()) != null) {
        template.append(line).append("\n");
      }


      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      int dw = DensityUtil.pxToDp(dm.widthPixels) + 1;
      int contentW = (int) getContentWidth(context);
      // Example: a dw of 361 gives 361 / 3.2727... = 110.3, rounded up to 111px, and an iframe
      // height of (int)(361 × 0.625) = 225px.
      int adH = (int) Math.ceil(dw / 3.272727272727273);//高度与宽度的比例保持

      // The static field is set only after every replace has succeeded, so a failure part way
      // through leaves it null rather than half filled. The local builder shares the field's name,
      // which is why the class qualifier is needed.
      PostHtmlUtil.template = template.toString().replace("$global-padding", "18px").replace("$global-width", dw + "px").replace("$global-adjust-width", contentW + "px").replace("$ad-image-height", adH + "px").replace("$iframe-height", (int) (dw * 0.625f) + "px");
    } catch (Exception e) {
      app.log.Logger.error("PostHtmlUtil", e,  "init article template fail!");
    } finally {
      try {
        is.close();
      } catch (Exception e1) {
      }
    }
  }
}
