/*
 * Declares the About screen binding: public handles to the back button, three clickable rows and
 * the license, privacy and terms texts, plus the activity that click handling reads. A subclass
 * passes in the views found in the inflated layout through the constructor and implements
 * setActivity.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.ui.profile.about.AboutActivity;
import com.renmerel.activitys.core.ui.profile.about.SpacemanImageView;

public abstract class AboutActivityBinding extends ViewDataBinding {
  public final FrameLayout backButton;

  public final LinearLayout contactRow;

  public final LinearLayout rateRow;

  public final LinearLayout feedbackRow;

  public final ThemeTextView licenseText;

  public final ThemeTextView privacyText;

  public final ThemeTextView termsText;

  /**
   * Kept here so a subclass can read it when a view is clicked; it stays null until setActivity is
   * called.
   */
  protected AboutActivity mActivity;

  protected AboutActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpacemanImageView aboutIv, FrameLayout backButton, LinearLayout contactRow, LinearLayout rateRow,
      LinearLayout feedbackRow, ThemeTextView licenseText, ThemeTextView privacyText, ThemeTextView termsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.contactRow = contactRow;
    this.rateRow = rateRow;
    this.feedbackRow = feedbackRow;
    this.licenseText = licenseText;
    this.privacyText = privacyText;
    this.termsText = termsText;
  }

  public abstract void setActivity(AboutActivity activity);
}
