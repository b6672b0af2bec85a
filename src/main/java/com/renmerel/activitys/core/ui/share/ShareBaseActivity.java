/*
 * A base for share screens that takes results from the Weibo and QQ SDKs and finishes the activity
 * on any share result: success, cancel or error. Both SDK objects are created lazily on first use.
 * Weibo results arrive through onNewIntent and QQ results through onActivityResult. It also keeps
 * a per-activity cache of views looked up by id.
 */
package com.renmerel.activitys.core.ui.share;

import android.content.Intent;
import android.view.View;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.renmerel.activitys.core.base.BaseActivity;

import app.weibo.WeiboSdkInstaller;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

public abstract class ShareBaseActivity extends BaseActivity implements WbShareCallback, IUiListener {

  /**
   * The first call to getMWbShareHandler installs the Weibo SDK and registers the app before
   * returning the handler; later calls reuse the same handler.
   */
  private final Lazy mWbShareHandler$delegate =
      LazyKt.lazy(() -> {
        WeiboSdkInstaller.install(getApplicationContext());

        WbShareHandler wbShareHandler = new WbShareHandler(ShareBaseActivity.this);
        wbShareHandler.registerApp();
        return wbShareHandler;
      });

  protected final WbShareHandler getMWbShareHandler() {
    Lazy delegate = this.mWbShareHandler$delegate;
    return (WbShareHandler) delegate.getValue();
  }

  private final Lazy mTencent$delegate =
      LazyKt.lazy(() -> Tencent.createInstance("", getApplicationContext()));

  protected final Tencent getMTencent() {
    Lazy delegate = this.mTencent$delegate;
    return (Tencent) delegate.getValue();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The returned intent goes to the handler with this activity as the WbShareCallback, whose
    // callbacks then finish the activity.
    getMWbShareHandler().doResultIntent(intent, this);
  }

  @Override public void onWbShareSuccess() {
    finish();
  }

  @Override public void onWbShareCancel() {
    finish();
  }

  @Override public void onWbShareFail() {
    finish();
  }

  @Override public void onCancel() {
    finish();
  }

  @Override public void onError(UiError uiError) {
    finish();
  }

  @Override public void onComplete(Object o) {
    finish();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to Tencent with this activity as listener; only request code 10100 with
    // one of these result codes is also passed to handleResultData.
    Tencent.onActivityResultData(requestCode, resultCode, data, this);

    // QQ SDK 的请求码与结果码
    if (requestCode == 10100) {
      if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
        Tencent.handleResultData(data, this);
      }
    }
  }

  private HashMap _$_findViewCache;

  @Override
  public void _$_clearFindViewByIdCache() {
    HashMap cache = this._$_findViewCache;
    if(cache != null) {
      cache.clear();
    }

  }

  @Override
  public View _$_findCachedViewById(int viewId) {
    if(this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    // A lookup that finds nothing stores null, which reads back as a miss, so such ids are
    // searched again on every call.
    View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
    if(view == null) {
      view = this.findViewById(viewId);
      this._$_findViewCache.put(viewId, view);
    }

    return view;
  }

}
