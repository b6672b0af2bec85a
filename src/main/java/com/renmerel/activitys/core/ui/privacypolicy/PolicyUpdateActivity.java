/*
 * Full-screen prompt shown for a privacy policy or user agreement update. It loads the document
 * URL from PolicyUpdateArgs into a WebView and waits for the user to accept. Accepting stores both
 * versions from the args in the SettingsStore, closes the screen and emits Cancelled on the
 * startup status observer. Declining only shows a toast, and back presses are ignored, so
 * accepting is the only path in this class that finishes the activity. The store and the observer
 * are both resolved lazily from AppComponent through the two initializer functions.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.settings.SettingsStore;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.util.WebVideoControl;

import io.reactivex.Observer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Route(path = "/app/privacy_policy_update")
public final class PolicyUpdateActivity extends BaseActivity {
    /**
     * Set by PolicyUpdateActivity$$ARouter$$Autowired.inject from the extra "arg". It is null when
     * the caller passed none, and onCreate then substitutes default args.
     */
    @Autowired(name = "arg")
    public PolicyUpdateArgs arg;
    /**
     * Each delegate resolves on first access and reuses the value afterwards; both are read only
     * inside the accept handler.
     */
    private final Lazy appConfiguration$delegate = LazyKt.lazy(AppConfigurationInitializer.INSTANCE);
    private final Lazy startupObserver$delegate = LazyKt.lazy(StartupObserverInitializer.INSTANCE);

    private final SettingsStore getAppConfiguration() {
        Lazy lazy = this.appConfiguration$delegate;
        KProperty property = $$delegatedProperties[0];
        return (SettingsStore) lazy.getValue();
    }

    private final Observer<EventBus.Event.Status> getStartupObserver() {
        Lazy lazy = this.startupObserver$delegate;
        KProperty property = $$delegatedProperties[1];
        return (Observer<EventBus.Event.Status>) lazy.getValue();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_update);
        StatusBarExt.setStatusBarStyle(this, AppComponent.get().themeManager().getStyle() == ThemeStyle.LIGHT, true);
        PolicyUpdateArgs arg = this.arg;
        PolicyUpdateArgs args;
        // Falls back to a default PolicyUpdateArgs with an empty URL and default AppVersion
        // objects, so the code below never dereferences a null args.
        if (arg == null) {
            args = new PolicyUpdateArgs();
        } else {
            args = arg;
        }

        WebView webView = (WebView) this.findViewById(ViewIds.contentWv);
        // Color 0 is fully transparent, so the layout's background shows behind the page.
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        // JavaScript stays off, so the page is shown as a static document.
        settings.setJavaScriptEnabled(false);
        settings = webView.getSettings();
        settings.setMixedContentMode(0);
        settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        // PolicyWebViewClient takes over every link navigation from the page, so the WebView stays
        // on the policy document.
        PolicyWebViewClient webViewClient = new PolicyWebViewClient();
        webView.setWebViewClient(webViewClient);
        PolicyWebChromeClient webChromeClient = new PolicyWebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        WebVideoControl.Companion videoControl = WebVideoControl.Companion;
        videoControl.bindWebViewLifecycle(webView, this);
        webView.loadUrl(args.getUrl());
        MaterialButton positiveBtn = (MaterialButton) this.findViewById(ViewIds.positiveBtn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // args is captured from onCreate, so when no extra was given the default versions
                // are saved. setUser receives the privacy policy version and setProfile receives
                // the user agreement version.
                PolicyUpdateActivity.this.getAppConfiguration().setUser(args.getPrivacyPolicyVer());
                PolicyUpdateActivity.this.getAppConfiguration().setProfile(args.getUserAgreementVer());
                PolicyUpdateActivity.this.finish();
                // Emits Cancelled to the Status observer that the event bus returns from singleOf.
                PolicyUpdateActivity.this.getStartupObserver().onNext(EventBus.Event.Status.Cancelled.INSTANCE);
            }
        });
        MaterialButton negativeBtn = (MaterialButton) this.findViewById(ViewIds.negativeBtn);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Declining records nothing and does not finish, so the user stays on the screen
                // after the long toast.
                Toast.makeText(PolicyUpdateActivity.this, StringRes.policy_update_negative_toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Property metadata for the two lazy delegates, in the order the getters index them: 0 for
     * appConfiguration and 1 for startupObserver.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PolicyUpdateActivity.class), "appConfiguration", "getAppConfiguration()Lcom/renmerel/activitys/core/repository/configuration/AppConfiguration;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PolicyUpdateActivity.class), "startupObserver", "getStartupObserver()Lio/reactivex/Observer;"))};
}
