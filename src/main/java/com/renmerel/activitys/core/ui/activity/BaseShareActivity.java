/*
 * Gives share pages one setup path and one place where Weibo and QQ results land. onCreate runs
 * the subclass hooks in a fixed order around creating the Weibo handler and the Tencent instance.
 * Weibo answers through onNewIntent and QQ through onActivityResult; each routes back into this
 * class's callback methods, and both kinds of success end in onShareSuccess. The small final
 * helpers forward to BaseActivity, so subclasses use one set of names.
 */
package com.renmerel.activitys.core.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renmerel.activitys.core.base.BaseActivity;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

import app.weibo.WeiboSdkInstaller;

import io.reactivex.disposables.Disposable;

/**
 * Base of a page that shares to Weibo and QQ: reads its intent, sets its layout, then sets up its
 * views; a share that went through calls {@link #onShareSuccess()}, a cancel or failure does
 * nothing. The subclass may have the event bus deliver to it while it lives.
 */
public abstract class BaseShareActivity extends BaseActivity implements WbShareCallback, IUiListener {

    /**
     * Created in onCreate before initViews, so subclasses may use it from initViews on;
     * onNewIntent relies on it already being set.
     */
    protected WbShareHandler weiboShareHandler;
    protected Tencent tencent;

    protected abstract void parseIntent(Intent intent);

    protected abstract void initViews();

    protected abstract int getLayoutId();

    /**
     * Read in both onCreate and onDestroy, so it must return the same value for the life of the
     * page, or register and unregister stop pairing up.
     */
    protected boolean useEventBus() {
        return false;
    }

    public void onShareSuccess() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is parsed before the layout and views are set up, so initViews can already
        // use what the subclass read from it.
        parseIntent(getIntent());
        setContentView(getLayoutId());
        WeiboSdkInstaller.install(getApplicationContext());
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        tencent = Tencent.createInstance("", getApplicationContext());
        // initViews comes after setContentView because finding views needs the layout in place.
        initViews();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboShareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    protected final View findView(int id) {
        return findViewById(id);
    }

    protected final void setOnClickListeners(View.OnClickListener listener, int... ids) {
        onClick(listener, ids);
    }

    protected final void showViews(int... ids) {
        for (int id : ids) {
            // Every id must exist in the current layout; a missing one makes findViewById return
            // null and this call throw.
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    protected final void hideViews(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    protected final void addDisposable(Disposable disposable) {
        submit(disposable);
    }

    protected final void setSwipeBackEnabled(boolean enabled) {
        enableSwipeBack(enabled);
    }

    @Override
    public void onWbShareSuccess() {
        onShareSuccess();
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }

    @Override
    public void onComplete(Object response) {
        onShareSuccess();
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
