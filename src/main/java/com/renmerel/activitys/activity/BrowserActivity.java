/*
 * Hosts a WebView that loads the URL handed in through the "key_url" extra, with a toolbar for
 * close, refresh, back, forward and share. readIntentExtras fills url, title and action, which
 * setupViews then uses to load the page and to decide what close and back do. The WebViewClient
 * keeps every navigation under its own control: .apk links go to DownloadService, http links load
 * in place and other schemes go to outside apps. The WebView is paused and resumed with the
 * activity, and a lazily built share dialog receives new intents forwarded from onNewIntent.
 */
package com.renmerel.activitys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.util.AnalyticsHelper;
import com.renmerel.activitys.util.LogUtil;
import com.renmerel.activitys.fragment.ShareDialogFragment;
import com.renmerel.activitys.model.bean.ShareContentModel;
import com.renmerel.activitys.service.DownloadService;
import com.renmerel.activitys.ui.homepage.MainActivity;

public class BrowserActivity extends BaseActivity {

    private final String tag = BrowserActivity.class.getSimpleName();

    private ProgressBar progressBar;
    private ShareDialogFragment shareDialog;

    /**
     * Set once from the intent. Page navigation never updates it, so the share dialog and the
     * contribute check always use the starting address.
     */
    private String url;
    private String title;
    /**
     * Stays null unless the launching intent carried an action; a non-null action changes how
     * close and back behave.
     */
    private String action;

    private WebView webView;

    @Override
    protected void readIntentExtras() {
        if (getIntent() != null && !TextUtils.isEmpty(
            getIntent().getStringExtra("key_url"))) {
            url = getIntent().getStringExtra("key_url");
            title = getIntent().getStringExtra("key_title");
            if (getIntent().getAction() != null) {
                action = getIntent().getAction();
            }
        } else {
            LogUtil.logWarning(tag, "向 webview 传递 url 时出现异常");
            url = "https://www.news.example/";
        }
    }

    private boolean isHttpUrl(String url) {
        // Any string starting with "http" passes, which also covers "https"; empty or null strings
        // are rejected.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    private void showProgress() {
        // Both progress helpers check the current visibility first, so repeated callbacks don't
        // set the same state again. Both do nothing before the view has been found.
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NightOwl's before-create hook runs ahead of super.onCreate here, and owlAfterCreate
        // follows setContentView in setupViews.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 通过反射调用 WebView 的 onResume()
        try {
            // Invoked by reflection. If webView is still null or the call fails, invoke throws and
            // the error is only logged, so the lifecycle continues.
            Class.forName("android.webkit.WebView")
                .getMethod("onResume", (Class[]) null)
                .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            LogUtil.logError(tag, "使用反射调用 WebView onResume 方法时出现异常 =>" + e.getMessage());
        }
        NightOwl.owlResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 通过反射调用 WebView 的 onPause()
        try {
            Class.forName("android.webkit.WebView")
                .getMethod("onPause", (Class[]) null)
                .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            LogUtil.logError(tag, "使用反射调用 WebView onPause 方法时出现异常 =>" + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The dialog exists only after the first share tap, so new intents that arrive earlier are
        // not passed on.
        if (shareDialog != null) {
            shareDialog.onNewIntent(intent);
        }
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_browser);
        NightOwl.owlAfterCreate(this);

        setStatusBarColorRes(R.color.black);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);

        // JavaScript and built-in zoom are enabled for every page. On API 21 and later, mixed
        // content is allowed so https pages can pull in http resources.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideProgress();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                showProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Order matters: the .apk test runs first, so an http link ending in .apk goes to
                // DownloadService under "key_download_url" instead of being loaded. Returning true
                // in every case means the WebView never navigates on its own. Http links are
                // loaded explicitly, and other schemes such as mailto: open through ACTION_VIEW; a
                // missing handler is only logged.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(BrowserActivity.this, DownloadService.class);
                    intent.putExtra("key_download_url", url);
                    startService(intent);
                } else if (isHttpUrl(url)) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.logException(tag, e.getMessage(), e);
                    }
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Hides the bar once loading passes 60 percent, before onPageFinished fires.
                if (newProgress > 60) {
                    hideProgress();
                }
            }
        });

        // For this one address the share, refresh, back and forward buttons are hidden, leaving
        // close as the only control.
        if (TextUtils.equals(url, "http://www.news.example/about/contribute")) {
            findViewById(R.id.share_iv).setVisibility(View.GONE);
            findViewById(R.id.refresh_iv).setVisibility(View.GONE);
            findViewById(R.id.back_iv).setVisibility(View.GONE);
            findViewById(R.id.forward_iv).setVisibility(View.GONE);
        }

        // url must already be set by readIntentExtras at this point.
        webView.loadUrl(url);

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the ad-browser action, close opens MainActivity before finishing; with no
                // action it just finishes.
                if (action != null) {
                    if (TextUtils.equals(action, "com.renmerel.activitys.intent.action.AD_BROWSER")) {
                        Intent intent = new Intent(BrowserActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        findViewById(R.id.refresh_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
                AnalyticsHelper.getInstance()
                    .trackEvent("Tabbar", "Refresh");
            }
        });

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        findViewById(R.id.forward_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        findViewById(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once from the starting url and title. Later taps reuse it,
                // so the shared content does not follow in-page navigation.
                if (shareDialog == null) {
                    ShareContentModel shareContentModel = new ShareContentModel(
                        2, url, title, "", "", "");
                    shareDialog = ShareDialogFragment.newInstance(shareContentModel);
                }
                shareDialog.show(getSupportFragmentManager(), tag);
                AnalyticsHelper.getInstance()
                    .trackEvent("Tabbar", "ShareButton");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. For the ad-browser action, MainActivity is then started
        // so the user lands on the main screen.
        super.onBackPressed();

        if (action != null && TextUtils.equals(action, "com.renmerel.activitys.intent.action.AD_BROWSER")) {
            Intent intent = new Intent(BrowserActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        // The page view is tracked on every back press, whatever the action.
        AnalyticsHelper.getInstance().trackPage("BrowserPage");
    }
}
