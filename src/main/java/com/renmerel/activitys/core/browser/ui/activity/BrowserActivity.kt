/*
 * Shows a web page in a WebView and lets page JavaScript drive the surrounding toolbar. The view
 * model is filled from the launching intent first, because the WebView setup reads its current URI
 * for the first load and the user-agent choice. The WebView clients write the loading URL and page
 * title back into the view model, and LiveData observers copy the title and color onto the
 * toolbar. The presenter is exposed to page JavaScript and calls back through the BrowserView
 * methods, which post their work to the UI thread. Closing the screen tears down the WebView and
 * clears the cookie store.
 */
package com.renmerel.activitys.core.browser.ui.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.databinding.DataBindingUtil
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebSettings
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.CoreResources
import com.renmerel.activitys.core.Config
import com.renmerel.activitys.core.analytics.Analytics
import com.renmerel.activitys.core.base.ui.activity.BaseActivity
import com.renmerel.activitys.core.databinding.BrowserBinding
import com.renmerel.activitys.core.model.Link
import com.renmerel.activitys.core.mvvm.MvvmHelper
import com.renmerel.activitys.core.web.UserAgentProvider
import com.renmerel.android.common.utils.DisplayUtils
import com.renmerel.android.common.utils.RecyclerUtils
import com.renmerel.android.common.utils.StatusBarUtils
import com.renmerel.android.common.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_browser.*

@Route(path = "/app/browser")
class BrowserActivity : BaseActivity(), BrowserView {
    // Holds the current URI, the title LiveData and the toolbar color LiveData, which the WebView
    // callbacks and toolbar observers all read and write.
    private var viewModel: BrowserViewModel? = null
    // Created in setupWebView with this activity as its view, and also exposed to page JavaScript.
    private var presenter: BrowserPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = MvvmHelper.of(this).of(BrowserViewModel::class.java)
        // setupWebView reads currentUri for its first loadUrl, so the view model must be
        // initialised from the intent before it runs.
        viewModel!!.init(intent)

        val binding = DataBindingUtil.setContentView<BrowserBinding>(
                this, CoreResources.Layouts.activity_browser)
        binding.viewModel = viewModel
        binding.activity = this

        Analytics.trackPage("BrowserPage")

        StatusBarUtils.setStatusBar(0, false, false, this)

        setupWebView()
        observeViewModel()
    }

    /** 跳转到分享页 */
    fun shareCurrentPage() {
        // Passing null makes navigateToShare build the link from the current title and URI.
        navigateToShare(null)
    }

    private fun navigateToShare(target: Link?) {
        // A link passed in through share is forwarded unchanged; otherwise a snapshot of the
        // current title and currentUri is shared.
        val currentLink = target ?: Link().apply {
            title = viewModel!!.currentTitle.value
            url = viewModel!!.currentUri
        }
        ARouter.getInstance().build("/app/share")
                .withParcelable("SHARE_PARCELABLE", currentLink)
                .navigation(this)
    }

    private fun isHttpUrl(url: String?): Boolean {
        if (!TextUtils.isEmpty(url) && (url!!.startsWith("http") || url.startsWith("https"))) {
            return true
        }
        return false
    }

    private fun observeViewModel() {
        viewModel!!.apply {
            currentTitle.observe(this@BrowserActivity, Observer {
                if (it != null) {
                    toolbar_title_tv?.apply {
                        text = it
                    }
                }
            })


            // Sizes the placeholder view to the system status bar height so the toolbar sits below
            // it.
            statusBar.layoutParams.height = StatusBarUtils.getStatusBarHeight(this@BrowserActivity)

            // The toolbar and status bar share one color, and updateToolbar's animator writes this
            // LiveData, so every frame repaints both.
            toolbarBgColor.observe(this@BrowserActivity, Observer {
                if (it != null) {
                    toolbar.setBackgroundColor(it)
                    statusBar.setBackgroundColor(it)
                }
            })
        }
    }

    private fun setupWebView() {
        presenter = BrowserPresenter(coreService!!, this)
        content_wv.apply {
            settings.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                databaseEnabled = true
                domStorageEnabled = true
                // The later assignments win, so zooming and its controls end up disabled.
                setSupportZoom(false)
                displayZoomControls = false
                builtInZoomControls = false
            }

            // The custom user agent is applied only when the starting URI equals Config.HOME_URL,
            // and later navigations keep it.
            if (Config.HOME_URL == viewModel!!.currentUri) {
                settings.userAgentString = UserAgentProvider.getUserAgent()
            }

            // Page scripts reach the presenter's exposed methods through the name renmerelClient.
            addJavascriptInterface(presenter!!, "renmerelClient")
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    // Fades the progress bar in at each page start, and onProgressChanged fades it
                    // out again.
                    progress_bar.animate()
                            .alpha(1f)
                            .setDuration(150L)
                            .start()
                    // Keeps currentUri in step with the page being loaded, so sharing uses the
                    // page actually shown.
                    viewModel?.currentUri = url
                    presenter?.onPageStarted(url)
                }

                // Returning true tells the WebView the lost renderer was handled, and the screen
                // closes instead of keeping the dead view.
                override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                    ToastUtils.showToast("Oops webview is crash!", this@BrowserActivity)
                    this@BrowserActivity.finish()
                    return true
                }

                // Always returns true, so the WebView never navigates on its own. http(s) URLs are
                // reloaded in this view, a register URL is returned as the result, other renmerel
                // URLs go to openScheme, and everything else is dropped.
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    if (isHttpUrl(url)) {
                        view.loadUrl(url)
                    } else {
                        when {
                            url == null -> Unit
                            // Checked before the general renmerel prefix, or the register URL
                            // would be sent to openScheme instead.
                            url.startsWith("renmerel://register") -> {
                                // 用户体系 H5 -> App 的注册流程
                                this@BrowserActivity.setResult(Activity.RESULT_OK,
                                        Intent().apply { data = Uri.parse(url) })
                                this@BrowserActivity.finish()
                            }
                            url.startsWith("renmerel") -> DisplayUtils.openScheme(url, this@BrowserActivity)
                        }
                    }
                    return true
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // For example, progress 50 keeps the bar visible and 80 fades it. Each later
                    // callback above 70 starts the fade again.
                    if (newProgress > 70) {
                        progress_bar.animate()
                                .alpha(0f)
                                .setDuration(150L)
                                .start()
                    }
                }

                // The page title goes into currentTitle, and the observer copies it to the toolbar
                // text.
                override fun onReceivedTitle(view: WebView, title: String?) {
                    viewModel?.currentTitle?.let {
                        it.value = title
                    }
                }
            }
            loadUrl(viewModel!!.currentUri)
        }
    }

    // Back history is used first, and the default back handling only runs at the first entry. The
    // presenter is told in both cases.
    override fun onBackPressed() {
        if (content_wv.canGoBack()) {
            content_wv.goBack()
        } else {
            super.onBackPressed()
        }
        presenter?.onBackPressed()
    }

    /**
     * Evaluates the given script in the WebView
     */
    override fun evaluateScript(script: String) {
        // WebView must be used on the UI thread, and the script's result is dropped.
        runOnUiThread {
            content_wv?.apply {
                evaluateJavascript(script, NoOpValueCallback)
            }
        }
    }

    // Only the fields of setting that are non-null are applied.
    override fun updateToolbar(setting: ToolbarSetting) {
        runOnUiThread {
            val titleString = setting.title
            if (titleString != null) viewModel?.currentTitle?.let { it.value = titleString }

            var titleColor = setting.titleColor
            if (titleColor != null) {
                // A color of 0 counts as unset, so a titleColor of 0 leaves the current text
                // color.
                if (titleColor == 0) titleColor = null
            }
            titleColor?.let {
                toolbar_title_tv?.apply {
                    setTextColor(it)
                }
            }

            var bgColor = setting.bgColor
            if (bgColor != null) {
                if (bgColor == 0) bgColor = null
            }
            bgColor?.let {
                // just do animation here
                ValueAnimator.ofArgb(viewModel!!.toolbarBgColor.value!!, it).apply {
                    duration = 200L
                    addUpdateListener {
                        viewModel!!.toolbarBgColor.value = it.animatedValue as Int
                    }
                }.start()
            }

            setting.visible?.also {
                // false uses GONE, so the layout takes back the toolbar's space.
                if (it) toolbar.visibility = android.view.View.VISIBLE
                else if (!it) toolbar.visibility = View.GONE
            }
        }
    }

    override fun share(link: Link) {
        navigateToShare(link)
    }

    override fun onDestroy() {
        super.onDestroy()
        // removeAllCookies clears the process-wide cookie store, so other WebViews in the app lose
        // their cookies too.
        RecyclerUtils.releaseWebView(content_wv)
        val webView: WebView? = findViewById(CoreResources.Ids.content_wv)
        if (webView != null) {
            webView.destroy()
        }
        CookieManager.getInstance().removeAllCookies(null)
    }

    override fun onPause() {
        super.onPause()
        // onPause and onResume forward the activity lifecycle so the WebView pauses while the
        // screen is hidden.
        val webView: WebView? = findViewById(CoreResources.Ids.content_wv)
        if (webView != null) {
            webView.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        val webView: WebView? = findViewById(CoreResources.Ids.content_wv)
        if (webView != null) {
            webView.onResume()
        }
    }
}
