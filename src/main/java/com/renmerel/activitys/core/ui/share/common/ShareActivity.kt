/*
 * A share panel, reached through the "/app/share" route, that sits at the bottom of the screen and
 * lets the user send a post, media item or text to social channels. onCreate turns the window into
 * a bottom sheet, binds the layout to this activity so button clicks reach the on* methods, then
 * creates the ShareViewModel and removes buttons that do not fit the content. The view model
 * reports back through LiveData events: close the panel, share to QZone or Weibo, show the
 * generated card image, or open the card page. Each channel button forwards the shared content to
 * the view model, which can use the per-channel handlers registered here.
 */
package com.renmerel.activitys.core.ui.share.common

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.GridLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.databinding.ShareActivityBinding
import com.renmerel.activitys.core.model.MediaItem
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.mvvm.ViewModelBinder
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.share.ShareBaseActivity
import com.renmerel.activitys.core.ui.share.common.handler.ShareChannels
import com.renmerel.activitys.core.ui.share.common.handlers.impl.MomentHandler
import com.renmerel.activitys.core.ui.share.common.handlers.impl.QzoneShareHandler
import com.renmerel.activitys.core.ui.share.common.handlers.impl.TextShareHandler
import com.renmerel.activitys.core.ui.share.common.handlers.impl.WechatHandler
import com.renmerel.activitys.core.ui.share.common.handlers.impl.WeiboHandler

import app.util.DisplayUtil
import app.util.ViewUtils

/**
 * Description: 分享面板
 */
@Route(path = "/app/share")
class ShareActivity : ShareBaseActivity() {

    @JvmField
    @Autowired(name = "SHARE_PARCELABLE")
    var mData: Parcelable? = null
    @JvmField
    @Autowired(name = "SHARE_STRING")
    var mText: String? = null
    @JvmField
    @Autowired(name = "SHARE_ATTACHMENT")
    var mAttachment: Parcelable? = null
    /**
     * Defaults to 0 when not supplied. It is only passed to the view model factory, together with
     * mLatestPost.
     */
    @JvmField
    @Autowired(name = "SHARE_POST_COUNT")
    var mPostCount: Long = 0
    @JvmField
    @Autowired(name = "SHARE_LATEST_POST")
    var mLatestPost: Post? = null

    private var mBitmapUri: Uri? = null

    private var viewModel: ShareViewModel? = null

    companion object {
        /**
         * Request code for the preview screen. onActivityResult handles only this code and passes
         * every other code to the superclass.
         */
        private val CODE_PREVIEW = 0
    }

    override fun finish() {
        // The exit transition must be set after finish() to replace the default close animation
        // with a fade downward.
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.fade_down_out)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the opening animation replaces the default one.
        overridePendingTransition(R.anim.activity_share_open_in, R.anim.empty)
        super.onCreate(savedInstanceState)

        // Full width, content height and bottom gravity make the window a sheet anchored to the
        // bottom of the screen.
        window.also {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
        enableSwipeBack(false)
        AnalyticsHelper.logScreen(this, "SharePage")

        // The content view must be set before createViewModel and rebuildButtons, because both
        // look up views by id. setActivity lets the layout's click bindings call the on* methods.
        val binding = DataBindingUtil.setContentView<ShareActivityBinding>(this, R.layout.activity_share)
        binding.setActivity(this)
        createViewModel()
        rebuildButtons()
    }

    private fun createViewModel(){
        // The factory is used only when no model exists yet. After a configuration change the
        // existing model is returned, keeping the count and post it was first created with.
        viewModel = ViewModelProviders.of(
                this,
                ShareViewModel.createFactory(mPostCount, mLatestPost)
        ).get(ShareViewModel::class.java)
            .also {model ->
                ViewModelBinder.bind(model, this)
                model.closeActivity.observe(this, Observer {
                    // Only an explicit true closes the panel; false or null is ignored.
                    if (it == true) {
                        finish()
                    }
                })
                model.shareToQzone.observe(this, Observer {
                    // If mTencent is null the QZone share is skipped silently.
                    mTencent?.shareToQzone(this, it, this@ShareActivity)
                })
                model.shareWeiboMessage.observe(this, Observer {
                    mWbShareHandler.shareMessage(it, false)
                })
                // Null card values are ignored. Otherwise the image is decoded as a Bitmap and
                // pushed into the PreviewLayout; the !! throws if the layout has no previewLayout
                // id.
                model.onCardCreated.observe(this, Observer {
                    if (it != null) {
                        GlideApp.with(this)
                            .asBitmap()
                            .load(it)
                            .into(object : ViewTarget<View, Bitmap>(findViewById<PreviewLayout>(R.id.previewLayout)!!) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    (view as? PreviewLayout)?.setPreviewBitmap(resource)
                                }
                            })
                    }
                })
                model.openShareCardPage.observe(this, Observer {result ->
                    result?.let {
                        // Only the first element of the result pair is passed on, as the "image"
                        // extra. The panel then finishes so that only the card page remains.
                        ARouter.getInstance().build("/app/share_card")
                                .withParcelable("image", it.first)
                                .navigation(this@ShareActivity)
                        finish()
                    }
                })

                // One handler per channel key, each given the model and this activity to work
                // with.
                with(model.handlers){
                    put(ShareChannels.wechat, WechatHandler(model, this@ShareActivity))
                    put(ShareChannels.moment, MomentHandler(model, this@ShareActivity))
                    put(ShareChannels.weibo, WeiboHandler(model, this@ShareActivity))
                    put(ShareChannels.qqMoment, QzoneShareHandler(model, this@ShareActivity))
                    put(ShareChannels.more, TextShareHandler(model, this@ShareActivity))
                }
            }
        // Card creation runs after every observer above is attached, so its onCardCreated result
        // has a receiver.
        viewModel?.createCard(mData, mAttachment)
    }

    private fun rebuildButtons(){
        // The card button is kept only for a Post and the browser action only for a MediaItem. A
        // null mData removes both.
        if (mData !is Post){
            ViewUtils.removeFromParent(findViewById<LinearLayout>(R.id.shareCard))
        }
        if (mData !is MediaItem){
            ViewUtils.removeFromParent(findViewById<LinearLayout>(R.id.actionView))
        }
        // Lays the remaining grid children out three per row, starting at row 1 and column 1. For
        // example, children 0–2 go to row 1, columns 1–3, and child 3 goes to row 2, column 1.
        // Running after the removals means positions are computed only over the children that are
        // left. The column weight of 1 gives equal widths.
        var row = 1
        var column = 1
        findViewById<GridLayout>(R.id.grid).let {
            for (i in 0 until it!!.childCount){
                val child = findViewById<GridLayout>(R.id.grid)!!.getChildAt(i)
                val params = child.layoutParams as GridLayout.LayoutParams
                params.rowSpec = GridLayout.spec(row, 1, GridLayout.FILL)
                params.columnSpec = GridLayout.spec(column++, 1, GridLayout.FILL, 1f)
                child.layoutParams = params
                if (column > 3){
                    column = 1
                    row++
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CODE_PREVIEW) {
            // A successful preview closes the share panel as well; any other result leaves it
            // open.
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onBrowser() {
        (mData as? MediaItem)?.apply {
            val url = subtitle
            if (!TextUtils.isEmpty(url)) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                DisplayUtil.startActivitySafe(intent, this@ShareActivity)
            }
        }
        finish()
    }

    /**
     * Returns null when both the parcelable and the text are missing.
     */
    fun getShareContent() = mData ?: mText

    /**
     * These return null and do nothing if the view model has not been created.
     */
    fun onCard() = viewModel?.onCard(getShareContent())

    /**
     * Goes through the back-press path, so closing behaves the same as the system back key.
     */
    fun onClose() = onBackPressed()

    fun onWechat() = viewModel?.onWechat(getShareContent())

    fun onMoment() = viewModel?.onMoment(getShareContent())

    fun onWeibo() = viewModel?.onWeibo(getShareContent())

    fun onQQMoment() = viewModel?.onQQMoment(getShareContent())

    fun onMore() = viewModel?.onMore(getShareContent())

    override fun onDestroy() {
        super.onDestroy()
        // Drops the references to the shared data once the activity is destroyed.
        mData = null
        mBitmapUri = null
    }
}
