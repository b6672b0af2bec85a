/*
 * Adjusts an activity window's status bar color, icon shade and content fitting, and reports the
 * bar height in pixels. setStatusBar is the main path: translucency on API 19 and later, color on
 * API 23 and later, then the icon mode through system UI flags and through a vendor window method
 * found by reflection. Activity and Fragment overloads only pick the window, and null windows or
 * activities are ignored.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具, 协助处理沉浸式状态栏.
 */
public class StatusBarUtils {

  public static int getStatusBarHeight(Context context) {
    if (context == null) return 0;
    Resources resources = context.getResources();
    // 大部分手机通过资源标识获取状态栏高度
    int heightResourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    // Fallback is 24dp converted to pixels and rounded up, e.g. density 2.75 gives 66 and density
    // 1.5 gives 36.
    int result = heightResourceId > 0 ? resources.getDimensionPixelSize(heightResourceId)
                                      : (int) Math.ceil(24 * resources.getDisplayMetrics().density);
    return result;
  }

  /**
   * 设置 Activity 的状态栏颜色.<br/>
   * 在任何情况下都允许为 Window 参数传递 null.
   *
   * @param color  颜色
   * @param window 窗口
   */
  public static void setStatusBarColor(int color, Window window) {
    if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // A translucent status bar is not colored by setStatusBarColor, so that flag is cleared and
      // bar-background drawing enabled before the color is set.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }

  /**
   * 设置窗口状态栏，允许自定义颜色、深色和查看布局.<br/>
   * 在任何使用 window 参数的情况下允许传递 null.
   *
   * @param color             状态栏颜色
   * @param isDarkStatusBar   是否深色状态栏
   * @param fitSystemWindow   是 fitSystemWindow
   * @param window            状态栏所在的 window
   */
  public static void setStatusBar(int color,
                                  boolean isDarkStatusBar,
                                  boolean fitSystemWindow,
                                  Window window) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null) {
      int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      // On API 23 and later setStatusBarColor clears this flag again right after, so it only stays
      // on for API 19 to 22.
      window.addFlags(bits);
      if (window.getDecorView() != null) {
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        if (contentView != null && contentView.getChildCount() > 0) {
          // Only the first child of the content frame gets the fitsSystemWindows setting.
          contentView.getChildAt(0).setFitsSystemWindows(fitSystemWindow);
        }
      }
    }
    StatusBarUtils.setStatusBarColor(color, window);
    // Inverted: isDarkStatusBar describes the bar, while applyDarkMode's flag asks for dark icons,
    // so a dark bar gets light icons, as in setTransparentStatusBar where true yields light icons.
    applyDarkMode(!isDarkStatusBar, window);
  }

  public static void setStatusBar(int color, boolean isDarkStatusBar, boolean fitSystemWindow, Activity activity) {
    if (activity != null) {
      setStatusBar(color, isDarkStatusBar, fitSystemWindow, activity.getWindow());
    }
  }

  /**
   * 设置 Activity 的透明状态栏.
   *
   * @param activity 活动
   */
  public static void setTransparentStatusBar(Activity activity) {
    setStatusBar(Color.TRANSPARENT, true, false, activity);
  }

  /**
   * 设置 dark icon 颜色的状态栏.
   *
   * @param fragment Fragment
   */
  public static void setDarkStatusBar(Fragment fragment) {
    if (fragment != null && fragment.getActivity() != null) {
      applyDarkMode(true, fragment.getActivity().getWindow());
    }
  }

  /**
   * 兼容申请状态栏的深色模式.
   *
   * @param dark   深色模式
   * @param window 窗口
   */
  private static void applyDarkMode(boolean dark, Window window) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        window != null &&
        window.getDecorView() != null) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      View view = window.getDecorView();
      // setSystemUiVisibility replaces all system UI flags, so any other flag set earlier on the
      // decor view is dropped; layout-fullscreen is always kept so content draws under the bar,
      // and the light-status-bar flag selects dark icons.
      int uiOptions =
              dark ?
              (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) :
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      view.setSystemUiVisibility(uiOptions);
    }

    // MIUI 用以控制状态栏深色的 API
    applyMiuiDarkMode(dark, window);
  }

  /**
   * 设置 light icon 颜色的状态栏.
   *
   * @param fragment Fragment
   */
  public static void setLightStatusBar(Fragment fragment) {
    if (fragment != null && fragment.getActivity() != null) {
      applyDarkMode(false, fragment.getActivity().getWindow());
    }
  }

  /**
   * 通过反射应用深色模式.
   *
   * @param darkMode 深色
   * @param window 窗口
   */
  private static void applyMiuiDarkMode(boolean darkMode, Window window) {
    if (window != null) {
      Class clazz = window.getClass();
      // Any failure, such as the class, field or method missing on this device, is swallowed,
      // leaving the icon mode to the system UI flags alone.
      try {
        int darkModeFlag = 0;
        Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        darkModeFlag = field.getInt(layoutParams);
        Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
        // setExtraFlags(value, mask) changes only the bits in mask: passing the flag sets dark
        // icons and passing 0 clears them.
        extraFlagField.invoke(window,
                darkMode ? darkModeFlag : 0,
                darkModeFlag);
      } catch (Exception e) {

      }
    }
  }

  /**
   * 设置用于 Fragment 的 透明状态栏.
   *
   * @param fragment 一个 fragment
   */
  public static void setTransparentStatusBarForFragment(
          Fragment fragment) {
    if (fragment != null) {
      setStatusBar(Color.TRANSPARENT, true, false, fragment.getActivity());
    }
  }
}
