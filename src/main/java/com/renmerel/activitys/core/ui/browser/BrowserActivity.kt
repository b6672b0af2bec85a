/*
 * Hosts a WebView that opens the page named by route extras and ties it to BrowserViewModel and a
 * JsBridge. onCreate copies the title and URL into pageInfo, subscribes to the model's events and
 * binds the layout. Only after that does it run initWebView, initToolbar and initLoading, because
 * these read the model and pageInfo through non-null assertions. The web clients write page events
 * into the model, and its LiveData observers update the progress bar, the toolbar and the status
 * bar. Page scripts call back through the bridge into invokeJs and setNavigationBar.
 */
package com.renmerel.activitys.core.ui.browser

import android.animation.ValueAnimator
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.Constants
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.databinding.BrowserActivityBinding
import com.renmerel.activitys.core.ext.setStatusBar
import com.renmerel.activitys.core.ui.browser.bridge.NavBarStyle
import com.renmerel.activitys.core.util.UserAgentUtil
import com.renmerel.activitys.core.util.WebVideoControl
import app.util.StatusBarUtils
import app.util.ViewUtils

@Route(path = "/app/browser")
class BrowserActivity : BaseActivity(), BrowserView {

    @JvmField
    @field:Autowired(name = "BROWSER_TITLE")
    var argTitle: String? = null
    @JvmField
    @field:Autowired(name = "BROWSER_URL")
    var argUrl: String? = null

    /**
     * Blocking is turned off only when this extra is exactly "1" (see onCreate); null or any other
     * value keeps it on.
     */
    @JvmField
    @field:Autowired(name = "disable_block", required = false)
    var disableBlock: String? = null

    /**
     * Only the exact lowercase string "post" makes the page load by POST; null or any other value
     * loads it with GET.
     */
    @JvmField
    @field:Autowired(name = "browser_method", required = false)
    var httpMethod: String? = null

    /**
     * When a POST is made and this is null, the request is sent with an empty body.
     */
    @JvmField
    @field:Autowired(name = "browser_method_post_data", required = false)
    var httpPostData: ByteArray? = null

    /**
     * Assigned in onCreate before the init methods run; they dereference it with !!.
     */
    private var model: BrowserViewModel? = null
    private var jsBridge: JsBridge? = null

    private fun initLoading() {

        // Fades the progress bar in over 150 ms each time a page starts loading.
        model!!.onPageStarted.observe(this, Observer {
            findViewById<ProgressBar>(R.id.progress_bar)!!.animate()
                    .alpha(1f)
                    .setDuration(150L)
                    .start()
        })

        model!!.process.observe(this, Observer {
            it?.let {
                if (it > 70) {
                }
            }
            findViewById<ProgressBar>(R.id.progress_bar)!!.animate()
                    .alpha(0f)
                    .setDuration(150L)
                    .start()
        })

    }

    private fun initToolbar() {
        model!!.pageInfo.observe(this, Observer {
            it?.let {
                findViewById<TextView>(R.id.toolbar_title_tv)?.let { tv ->
                    tv.text = it.title
                }
            }
        })

        findViewById<View>(R.id.statusBar)!!.apply {
            layoutParams.height = StatusBarUtils.getStatusBarHeight(this@BrowserActivity)
        }

        model!!.toolbarBgColor.observe(this, Observer {
            it?.let { bgColor ->

                findViewById<LinearLayout>(R.id.toolbar)!!.apply {
                    setBackgroundColor(bgColor)
                }

                findViewById<View>(R.id.statusBar)!!.apply {
                    setBackgroundColor(bgColor)
                }

            }
        })

    }

    private fun initWebView() {
        jsBridge = JsBridge(mCoreService!!, this, this, model!!)
        // Passes the URL of each page that starts loading to the bridge.
        model!!.onPageStarted.observe(this, Observer { jsBridge!!.setUrl(it) })

        findViewById<WebView>(R.id.content_wv)!!.also { webView ->
            webView.settings.apply {
                setJavaScriptEnabled(true)
                // Built-in zoom is also set at 124, and that later false value is the one that
                // stays in effect.
                builtInZoomControls = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                setDatabaseEnabled(true)
                setDomStorageEnabled(true)
                setSupportZoom(false)
                setDisplayZoomControls(false)
                setBuiltInZoomControls(false)
                // The custom user agent is set only when the initial URI equals
                // Constants.DEFAULT_URL; every other page keeps the WebView default.
                if (Constants.DEFAULT_URL == model?.pageInfo?.value?.uri) {
                    userAgentString = UserAgentUtil.getUserAgent()
                }
            }
            // Page scripts reach jsBridge as window.renmerelClient.
            webView.addJavascriptInterface(jsBridge!!, "renmerelClient")
            webView.webViewClient = BrowserWebClient(model!!, jsBridge!!)
            webView.webChromeClient = BrowserChromeClient(model!!)
            WebVideoControl.bindWebViewLifecycle(webView, this)
            // If pageInfo has no value or no URI, nothing is loaded.
            model?.pageInfo?.value?.uri?.let {
                if (httpMethod != "post") {
                    webView.loadUrl(it)
                } else {
                    webView.postUrl(it, httpPostData ?: ByteArray(0))
                }
            }
        }
    }

    /**
     * evaluateJavascript must run on the UI thread, so posting it there lets callers invoke this
     * from any thread. The script's result is ignored.
     */
    override fun invokeJs(script: String) {
        runOnUiThread {
            findViewById<WebView>(R.id.content_wv)?.let {
                it.evaluateJavascript(script) { }
            }
        }
    }

    companion object {
        private const val FILE_CHOOSER = 9
        const val REQUEST_LOGIN = 100
    }

    /**
     * A cancelled chooser gives a null array from parseResult, and that null is still passed to
     * the model. The login request runs the page's "login" function whatever resultCode it gets
     * back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            FILE_CHOOSER -> {
                model?.onReceiveFile(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            }

            REQUEST_LOGIN -> {

                jsBridge?.callFunction("login")
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The bridge is notified on every back press, even when WebView history takes the press. The
     * activity closes only when the WebView has no history left.
     */
    override fun onBackPressed() {
        jsBridge?.onBack()
        findViewById<WebView>(R.id.content_wv)?.also {
            if (it.canGoBack()) {
                it.goBack()
                return
            }
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val model = ViewModelProviders
                .of(this)
                .get(BrowserViewModel::class.java)

        // copy keeps the other pageInfo fields, and missing extras become empty strings.
        model.pageInfo.value = model.pageInfo.value?.copy(
                title = argTitle ?: "",
                uri = argUrl ?: ""
        )

        // Returns the emitted string to the caller as the result Intent's data URI, then closes.
        model.onRegisterSuccess.observe(this, Observer {
            val intent = Intent().apply { data = Uri.parse(it ?: "") }
            setResult(Activity.RESULT_OK, intent)
            finish()
        })

        model.onShare.observe(this, Observer {
            it?.let { mediaItem ->
                ARouter.getInstance().build("/app/share")
                        .withParcelable("SHARE_PARCELABLE", mediaItem)
                        .navigation(this)
            }
        })

        model.blockUnrecognizedUrl = disableBlock != "1"
        // An external URI is opened only if some installed app can handle it; otherwise it is
        // dropped without notice.
        model.throwUri.observe(this, Observer {
            it?.let { uri ->
                val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
        })
        model.openFileChooser.observe(this, Observer {
            it?.let { intent ->
                if (intent.resolveActivity(packageManager) != null) {
                    startActivityForResult(it, FILE_CHOOSER)
                }
            }
        })

        // This must happen before the init calls below, which read the field.
        this.model = model

        DataBindingUtil.setContentView<BrowserActivityBinding>(this, R.layout.activity_browser).apply {
            setViewModel(model)
            setActivity(this@BrowserActivity)
        }

        AnalyticsHelper.logScreen(this, "BrowserPage")
        setStatusBar()
        initWebView()
        initToolbar()
        initLoading()
    }

    /**
     * Clears every cookie in the app-wide CookieManager, not only the ones set by this page.
     */
    override fun onDestroy() {
        super.onDestroy()

        ViewUtils.removeFromParent(findViewById(R.id.content_wv))

        CookieManager.getInstance().removeAllCookies(null)
    }

    override fun onResume() {
        super.onResume()
        model?.reloadOnResume?.also {
            // compareAndSet gives one reload per raised flag. For example, flag true means this
            // resume reloads and resets it to false, so the next resume does nothing.
            if (it.compareAndSet(true, false)) {
                invokeJs("location.reload()")
            }
        }
    }

    /**
     * All changes run on the UI thread. The title goes through postValue, and the initToolbar
     * observer then shows it.
     */
    override fun setNavigationBar(setting: NavBarStyle) {

        runOnUiThread {
            // 设置标题
            setting.title?.also { title ->
                model?.pageInfo.also {
                    it?.postValue(it?.value?.copy(title = title))
                }
            }

            // 设置文字颜色
            setting.tintColor?.let { tintColor ->
                (if (tintColor.toInt() == 0) null else tintColor)?.let { newTintColor ->
                    findViewById<TextView>(R.id.toolbar_title_tv)?.setTextColor(newTintColor.toInt())
                }
            }

            // 设置背景颜色
            setting.barHeight?.let { barHeight ->
                (if (barHeight.toInt() == 0) null else barHeight)?.let { newBgColor ->
                    val start = model!!.toolbarBgColor.value!!
                    val end = newBgColor
                    // ofArgb blends each ARGB channel separately over 200 ms. Each frame writes
                    // toolbarBgColor, and its observer repaints both the toolbar and the status
                    // bar.
                    ValueAnimator.ofArgb(start.toInt(), end.toInt()).apply {
                        duration = 200
                        addUpdateListener { model!!.toolbarBgColor.value = it.animatedValue as Int }
                        this.start()
                    }

                }
            }
            //设置导航栏显示/隐藏状态
            setting.navigationBarVisible?.let { visible ->
                if (visible) {
                    findViewById<LinearLayout>(R.id.toolbar)!!.visibility = View.VISIBLE
                } else {
                    // GONE removes the toolbar from the layout instead of only hiding it.
                    findViewById<LinearLayout>(R.id.toolbar)!!.visibility = View.GONE
                }
            }
        }

    }
}
