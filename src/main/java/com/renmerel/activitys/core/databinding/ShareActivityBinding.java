/*
 * Declares the share screen binding: handles to the close layout, the share page container and
 * seven platform rows, plus the activity set through setActivity. A subclass passes the views
 * found in the layout to the constructor and implements setActivity.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout;
import com.renmerel.activitys.core.ui.share.common.PreviewLayout;
import com.renmerel.activitys.core.ui.share.common.ShareActivity;

public abstract class ShareActivityBinding extends ViewDataBinding {
  public final LinearLayout momentRow;

  public final FrameLayout closeLayout;

  public final LinearLayout wechatRow;

  public final LinearLayout weiboRow;

  public final ThemeLinearLayout sharePage;

  public final LinearLayout qqMomentRow;

  public final LinearLayout moreRow;

  public final LinearLayout browserRow;

  public final LinearLayout cardRow;

  /**
   * Null until setActivity is called.
   */
  protected ShareActivity mActivity;

  protected ShareActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout momentRow, FrameLayout closeLayout, GridLayout platformGl, LinearLayout wechatRow,
      PreviewLayout shareContentView, LinearLayout weiboRow, ThemeLinearLayout sharePage,
      LinearLayout qqMomentRow, LinearLayout moreRow, LinearLayout browserRow, LinearLayout cardRow) {
    // Each public field takes the constructor argument of the same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.momentRow = momentRow;
    this.closeLayout = closeLayout;
    this.wechatRow = wechatRow;
    this.weiboRow = weiboRow;
    this.sharePage = sharePage;
    this.qqMomentRow = qqMomentRow;
    this.moreRow = moreRow;
    this.browserRow = browserRow;
    this.cardRow = cardRow;
  }

  /**
   * Abstract here; the concrete binding decides how the activity is stored and used.
   */
  public abstract void setActivity(ShareActivity activity);
}
