package com.renmerel.activitys.core.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.LoginEvent
import com.renmerel.activitys.core.event.LogoutEvent
import com.renmerel.activitys.core.ext.bindToActivity
import com.renmerel.activitys.core.ext.setStatusBar
import com.renmerel.activitys.core.ext.setStatusBarStyle
import com.renmerel.activitys.core.model.MediaItem
import com.renmerel.activitys.core.profile.ui.activity.NotificationSettingActivity
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.ui.ConfirmDialog
import com.renmerel.activitys.core.ui.dialog.LoadingDialog
import com.renmerel.activitys.core.ui.profile.about.AboutActivity
import com.renmerel.activitys.core.ui.widget.ObservableScrollView
import com.renmerel.activitys.core.ui.widget.ScrollChangeListener
import com.renmerel.activitys.core.util.NetworkUtil
import com.renmerel.activitys.core.util.UserAgentUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.activity.BaseActivity
import app.util.ToastUtils
import lib.common.android.kit.util.UrlEncoder
import app.util.UrlUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置界面
 */
open class SettingActivity : BaseActivity() {

    private val profileManager = AppComponent.get().userRepository()

    private val themeManager by lazy {
        AppComponent.get().themeManager()
    }

    private lateinit var service: ICoreService

    private var canFinish = true

    override fun registerEventBus(): Boolean {
        return true
    }

    /**
     * 关闭设置界面
     */
    private fun close() {
        if (canFinish) {
            finish()
        }
    }

    /**
     * 绑定清理缓存描述组件
     */
    private fun bindCacheSize() {
        addDisposable(service.calculateCacheSize(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { cacheSize ->
                    setText(R.id.cache_size_tv, cacheSize)
                    setOnClickListener(View.OnClickListener {
                        ConfirmDialog.show(this, R.string.setting_cache_clean_confirm, object : ConfirmDialog.OnConfirmListener {
                            override fun onConfirm() {
                                val dialog = LoadingDialog.showMessage(R.string.setting_cache_cleaning, this@SettingActivity)

                                addDisposable(service.cleanCache(this@SettingActivity)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete { dialog.dismiss() }
                                        .subscribe(
                                                { bindCacheSize() },
                                                { ToastUtils.showOperationFail(this@SettingActivity) })
                                )
                            }
                        })
                    }, R.id.setting_like_clear_cache_rl)
                })
    }

    /**
     * 绑定暗黑主题和无图模式列表项
     */
    private fun updateSettings() {
        // 检查用户的登录状态，未登录时隐藏推送设置和退出登录选项
        if (service.getLocalProfile() == null) {
            (`$`(R.id.setting_like_news_notify_rl) as RelativeLayout?)!!.visibility = View.GONE

            (`$`(R.id.setting_like_login_out_rl) as RelativeLayout?)!!.visibility = View.GONE
        }

        // 绑定无图模式开关
        checked(service.isTextMode(), R.id.text_mode_sw)

        setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            // 切换按钮状态的时候触发
            service.enableTextMode(isChecked)
            AnalyticsHelper.logEvent("SettingsPage_List", "SwitchNoPictureMode")
        }, R.id.text_mode_sw)

        // 绑定缓存描述组件
        bindCacheSize()

        checked(themeManager.getStyle() == ThemeStyle.DARK, R.id.themeDarkSwitch)
        setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            // 主题切换动画结束前不允许关闭界面
            canFinish = false
            (`$`(R.id.animationLayout) as ThemeAnimationLayout).animateThemeSwitch {
                canFinish = true
            }
        }, R.id.themeDarkSwitch)
    }

    override fun beforeViewBinding() {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        service = ARouter.getInstance().navigation(ICoreService::class.java)
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_setting_like
    }

    override fun afterViewBinding() {
        AnalyticsHelper.logScreen(this, "SettingsPage")

        setStatusBar(this)

        themeManager.getStyleChanges()
                .bindToActivity(this)
                .subscribe {
                    when (it) {
                        ThemeStyle.LIGHT -> setStatusBarStyle(this, true)
                        ThemeStyle.DARK -> setStatusBarStyle(this, false, true)
                        else -> {
                        }
                    }
                }

        updateSettings()

        // 返回
        setOnClickListener(View.OnClickListener { close() }, R.id.setting_like_back_fl)

        // 关于我们
        setOnClickListener(View.OnClickListener { v -> openAbout(v) }, R.id.setting_like_about_us_rl)

        // 推送设置
        setOnClickListener(View.OnClickListener { v -> openNotificationSettings(v) }, R.id.setting_like_news_notify_rl)

        // 退出登录
        setOnClickListener(View.OnClickListener { v -> confirmLogout(v) }, R.id.setting_like_login_out_rl)

        // 意见反馈
        setOnClickListener(View.OnClickListener { v -> openFeedback(v) }, R.id.setting_like_good_comment_rl)

        // 分享应用
        setOnClickListener(View.OnClickListener {
            val mediaItem = MediaItem()
            mediaItem.setTitle("示例–让未来触手可及")
            mediaItem.setUrl("示例，报道未来的生活方式媒体，旗下拥有示例媒体、玩物志、AppSo、董车会、知晓程序等多个知名的互联网品牌。")
            mediaItem.setSubtitle("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.app")

            ARouter.getInstance().build("/app/share")
                    .withParcelable("SHARE_PARCELABLE", mediaItem)
                    .navigation(this)
        }, R.id.share_renmerel)

        val v: View? = `$`(R.id.setting_like_v)

        //  查看是否滚动过
        val scrollView = `$`(R.id.setting_like_sv) as ObservableScrollView?
        scrollView!!.setScrollViewListener(object : ScrollChangeListener {
            override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int,
                                         oldX: Int, oldY: Int) {
                if (scrollView.scrollY != 0) {
                    v!!.visibility = View.VISIBLE
                } else {
                    v!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 打开关于界面
     */
    protected fun openAbout(v: View) {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    protected fun confirmLogout(v: View) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("退出登陆")
        builder.setMessage("您的信息将会被重置")
        builder.setNegativeButton("取消", DismissOnClickListener)
        builder.setPositiveButton("确定") { _, _ ->
            service.logout()
            finish()
        }

        builder.show()
    }

    /**
     * 打开推送设置
     */
    protected fun openNotificationSettings(v: View) {
        startActivity(Intent(this, NotificationSettingActivity::class.java))
    }

    /**
     * 打开意见反馈
     */
    protected fun openFeedback(v: View) {
        val postcard = ARouter.getInstance().build("/app/browser")
                .withString("BROWSER_TITLE", getString(R.string.setting_like_good_comment))
                .withString("BROWSER_URL", "https://support.qq.com/product/PRODUCT_ID")

        var url = "clientInfo=${UrlUtils.decodeUrl("example android")}" +
                "&clientVersion=${UserAgentUtil.getAppVersionName()}" +
                "&osVersion=${UrlUtils.decodeUrl(Build.VERSION.RELEASE)}" +
                "&os=${UrlUtils.decodeUrl(Build.MODEL)}" +
                "&netType=${UrlUtils.decodeUrl(NetworkUtil.getNetworkType(this))}"

        if (profileManager.isLoggedIn()) {
            val profile = profileManager.getProfile()!!
            url += "&nickname=${UrlEncoder.encodeUrl(profile.nickname)}" +
                    "&avatar=${UrlEncoder.encodeUrl(profile.avatarLink)}" +
                    "&openid=${profile.userId}"
            postcard.withString("browser_method", "post")
            postcard.withByteArray("browser_method_post_data", url.toByteArray())
        }

        postcard.navigation(this)
    }

    override fun onBackPressed() {
        close()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        updateSettings()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        updateSettings()
    }
}
