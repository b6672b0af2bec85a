package com.renmerel.activitys.core.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmerel.activitys.core.di.ApplicationHolder;

import app.log.Logger;

/**
 * google analytics 辅助类
 */
public class AnalyticsHelper {

  /**
   * Static helpers only, so it is never instantiated.
   */
  private AnalyticsHelper() {

  }

  /**
   * Created lazily on first use; volatile is not declared, so correctness relies on the
   * double-checked block below.
   */
  private static FirebaseAnalytics analytics;

  /**
   * Double-checked locking so concurrent first calls create at most one instance while later calls
   * skip the lock.
   */
  private static void initAnalytics() {
    if (analytics == null) {
      synchronized (AnalyticsHelper.class) {
        if (analytics == null) {
          analytics = FirebaseAnalytics.getInstance(ApplicationHolder.INSTANCE.get());
        }
      }
    }
  }

  public static void logScreen(Activity context, String screenName) {
    logScreenDetail(context, screenName, null);
  }

  /**
   * 屏幕切换的广播
   *
   * @param context     Activity 对象
   * @param screenName  广播名称
   * @param screenClass 广播 Class
   */
  public static void logScreenDetail(Activity context, String screenName, String screenClass) {
    // Must run before the analytics field is touched, since it stays null until then.
    initAnalytics();

    // Failures are logged and swallowed, so analytics can never crash the calling screen.
    try {
      // screenClass is accepted but always passed on as null here.
      analytics.setCurrentScreen(context, screenName, null);
    } catch (Exception e) {
      Logger.error("GAHelper", e.getMessage(), e);
    }

  }

  /**
   * 添加事件广播 Easiest way to use the Advance `Event` function of GA.
   *
   * @param category 事件类别
   * @param action   事件动作
   */
  public static void logEvent(String category, String action) {
    logEventWithDetails(category, action, null, null);
  }

  public static void logEventWithLabel(String category, String action, String label) {
    logEventWithDetails(category, action, label, null);
  }

  /**
   * 用户点击事件
   *
   * @param category 例如点击 "story"
   * @param action   点击动作 "click"
   * @param label    点击具体指向 like "post.title"
   * @param value    点击内容 like the string value of "post.id"
   */
  public static void logEventWithDetails(String category, String action, String label,
                                         String value) {
    // Must run before the analytics field is touched, since it stays null until then.
    initAnalytics();
    try {
      Bundle bundle = new Bundle();
      // Empty or null values are left out of the bundle instead of sent as blank strings.
      if (!TextUtils.isEmpty(category)) {
        bundle.putString("category", category);

      }
      if (!TextUtils.isEmpty(label)) {
        bundle.putString("label", label);
      }
      if (!TextUtils.isEmpty(value)) {
        // The value parameter is sent under the key "uid", not "value".
        bundle.putString("uid", value);
      }

      analytics.logEvent(action, bundle);
    } catch (Exception e) {
      Logger.error("GAHelper", e.getMessage(), e);
    }
  }

}
