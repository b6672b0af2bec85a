package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout;
import com.renmerel.activitys.core.ui.share.common.PreviewLayout;
import com.renmerel.activitys.core.ui.share.common.ShareActivity;

/**
 * Binding for the share screen; the platform grid and the share content view are accepted but not
 * kept as fields.
 */
public abstract class ShareActivityBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final FrameLayout previewContainer;

  public final LinearLayout wechatRow;

  public final LinearLayout weiboRow;

  public final ThemeLinearLayout previewLayout;

  public final LinearLayout qqRow;

  public final LinearLayout moreRow;

  public final LinearLayout copyRow;

  public final LinearLayout saveRow;

  protected ShareActivity mActivity;

  /**
   * Parameter order must match the casts in the implementation; the two LinearLayout rows in
   * particular are easy to swap without any compile error.
   */
  protected ShareActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, FrameLayout previewContainer, GridLayout platformGl, LinearLayout wechatRow,
      PreviewLayout shareContentView, LinearLayout weiboRow, ThemeLinearLayout previewLayout,
      LinearLayout qqRow, LinearLayout moreRow, LinearLayout copyRow, LinearLayout saveRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.previewContainer = previewContainer;
    this.wechatRow = wechatRow;
    this.weiboRow = weiboRow;
    this.previewLayout = previewLayout;
    this.qqRow = qqRow;
    this.moreRow = moreRow;
    this.copyRow = copyRow;
    this.saveRow = saveRow;
  }

  /**
   * Implementations are expected to dispatch row clicks to this activity.
   */
  public abstract void setActivity(ShareActivity activity);
}
