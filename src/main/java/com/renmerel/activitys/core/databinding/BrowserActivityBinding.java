/*
 * Declares the browser screen binding, exposing the back and share containers and holding the
 * activity and view model that click handling reads. A subclass passes in the views found in the
 * layout and implements both setters; until they are called, clicks reach neither object.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout;
import com.renmerel.activitys.core.theme.ui.views.ThemeDivider;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.theme.ui.views.ThemeView;
import com.renmerel.activitys.core.ui.browser.BrowserActivity;
import com.renmerel.activitys.core.ui.browser.BrowserViewModel;

public abstract class BrowserActivityBinding extends ViewDataBinding {
  public final FrameLayout backContainer;

  public final FrameLayout shareContainer;

  /**
   * Null until setActivity is called; the back click goes to it.
   */
  protected BrowserActivity mActivity;

  /**
   * Null until setViewModel is called; the share click goes to it.
   */
  protected BrowserViewModel mViewModel;

  protected BrowserActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backContainer, WebView contentWv, ThemeDivider divider, ProgressBar progressBar,
      FrameLayout shareContainer, ThemeView statusBar, ThemeLinearLayout toolbar,
      ThemeTextView toolbarTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backContainer = backContainer;
    this.shareContainer = shareContainer;
  }

  public abstract void setActivity(BrowserActivity activity);

  public abstract void setViewModel(BrowserViewModel viewModel);
}
