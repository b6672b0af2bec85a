/*
 * Holds what a browser screen shows: the URL and title read from the launching Intent's
 * BROWSER_URL and BROWSER_TITLE extras, and a toolbar background color that starts as opaque white
 * (0xFFFFFFFF). getCurrentUri returns null until init has been called with that Intent.
 */
package com.renmerel.activitys.core.browser.ui.activity;

import android.arch.lifecycle.o;
import android.content.Intent;

import com.renmerel.activitys.core.mvvm.BaseViewModel;
import com.renmerel.activitys.core.service.IKtCoreService;

public final class BrowserViewModel extends BaseViewModel {

  public BrowserViewModel(IKtCoreService coreService) {
    super(coreService);

    // The color is built here, before any caller can read getToolbarBgColor, so the getter never
    // returns null unless setToolbarBgColor passes one.
    final o<Integer> defaultStatusBarColor = new o<>();
    defaultStatusBarColor.b(0xFFFFFFFF);
    toolbarBgColor = defaultStatusBarColor;
  }

  public void init(Intent intent) {
    // If an extra is absent, getStringExtra yields null, so the URI stays null and null goes into
    // the title holder.
    currentUri = intent.getStringExtra("BROWSER_URL");
    currentTitle.a(intent.getStringExtra("BROWSER_TITLE"));
  }

  private o<String> currentTitle = new o<>();

  private String currentUri;

  private o<Integer> toolbarBgColor;

  public o<String> getCurrentTitle() {
    return currentTitle;
  }

  public String getCurrentUri() {
    return currentUri;
  }

  public o<Integer> getToolbarBgColor() {
    return toolbarBgColor;
  }

  public void setCurrentTitle(o<String> currentTitle) {
    this.currentTitle = currentTitle;
  }

  public void setCurrentUri(String currentUri) {
    this.currentUri = currentUri;
  }

  public void setToolbarBgColor(o<Integer> toolbarBgColor) {
    this.toolbarBgColor = toolbarBgColor;
  }
}
