/*
 * Shows a share card image over a dimmed, transparent screen and passes it to WeChat, Weibo, QQ
 * Zone or an external viewer. onCreate takes the card URI from the intent or renders one from a
 * post. onGetImageUri then decodes two bitmaps: a downscaled preview, which animateCardIn slides
 * into place, and a full-size share bitmap, which onAction sends. A persisted toggle decides
 * whether the card is also saved before each share, and storage permission requests reuse the
 * share code as request code so the share resumes afterwards. animateCardOut, the share success
 * callbacks and onDestroy end the screen and release both bitmaps.
 */
package com.renmerel.activitys.core.ui.share.card

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.common.collect.Lists
import com.renmerel.activitys.core.DrawableIds
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.ext.applyDefaultStatusBar
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout
import com.renmerel.activitys.core.ui.share.ShareBaseActivity
import com.renmerel.activitys.core.ui.widget.ShareCutImageView
import com.renmerel.activitys.core.util.PrefsHelper
import com.renmerel.android.common.wx.WxHelper
import com.renmerel.android.common.wx.event.WxResultEvent
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.io.File
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.Logger
import app.util.DisplayUtil
import app.util.PermissionUtils
import app.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/share_card")
class ShareCardActivity : ShareBaseActivity() {

    companion object {
        private var TAG = "CardPreview"

        private var CODE_WECHAT = 1

        private var CODE_WECHAT_MOMENT = 2

        private var CODE_WEIBO = 3

        private var CODE_MORE = 4

        private var CODE_QQ_MOMENT = 5

        /**
         * Request code for the save toggle's permission request. It sits above the share codes 1
         * to 5, which onClick also uses as request codes, so onRequestPermissionsResult can tell
         * the two kinds apart.
         */
        private var CODE_ON_CLICK =  10

        /**
         * Fraction of screen height kept free above and below the card. With 0.053 the card area
         * gets 1 - 2 × 0.053 = 89.4% of the height.
         */
        private var PADDING_TOP_BOTTOM_RATIO = 0.053F

        /**
         * Fraction of screen width left empty on each side, so the card is 1 - 2 × 0.2 = 60% of
         * the screen width.
         */
        private var PADDING_LEFT_RIGHT_RATIO = 0.2F

        private var KEY_POST = "POST"

        private var KEY_COMMENT = "COMMENT"

        private var KEY_COLUMN = "COLUMN"

        /**
         * These getters expose the private constants to code outside the class.
         */
        fun getTag() = TAG

        fun getCodeWechat() = CODE_WECHAT

        fun getCodeWechatMoment() = CODE_WECHAT_MOMENT

        fun getCodeWeibo() = CODE_WEIBO

        fun getCodeMore() = CODE_MORE

        fun getCodeQqMoment() = CODE_QQ_MOMENT

        fun getCodeOnClick() = CODE_ON_CLICK

        fun getPaddingTopBottomRatio() = PADDING_TOP_BOTTOM_RATIO

        fun getKeyPost() = KEY_POST

        fun getKeyComment() = KEY_COMMENT
    }

    @JvmField
    @Autowired(name = "image")
    var mUri: Uri? = null

    @JvmField
    @Autowired(name = "post")
    var mPost: Post? = null

    @JvmField
    @Autowired(name = "comment")
    var mComment: Comment? = null

    /**
     * Only filled from the KEY_COLUMN extra; shouldShowReputationDialog falls back to it when
     * there is no post.
     */
    private var mColumn: Column? = null

    /**
     * Whether the card is saved before sharing. It is persisted under CONFIG_SHARE_CARD_SAVE_FILE
     * and defaults to true.
     */
    private var mOptSaveImg: Boolean = true

    /**
     * Set by animateCardIn. While it is null, animateCardOut finishes at once without animating.
     */
    private var mCardIv: ShareCutImageView? = null

    /**
     * Downscaled bitmap shown on screen, while mShareBitmap holds the full decode that is shared.
     * Both are recycled in onDestroy.
     */
    private var mPreviewBitmap: Bitmap? = null

    private var mShareBitmap: Bitmap? = null

    private var mSavedFile: String? = null

    private val shareCardRepository: ShareCardRenderer = AppComponent.get().shareCardRenderer()

    /**
     * The running exit animation, which animateCardOut checks so that repeated taps or back
     * presses don't start a second one.
     */
    private var mCurAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.share_card_fade_in, R.anim.empty)
        super.onCreate(savedInstanceState)

        // Each field falls back to a second intent key when the autowired extra was absent. The
        // URI uses BUNDLE_KEY_ENTITY and the models use the KEY_ constants.
        this.mUri = this.mUri ?: intent.getParcelableExtra("BUNDLE_KEY_ENTITY")
        this.mPost = this.mPost ?: intent.getParcelableExtra(KEY_POST)
        this.mComment = this.mComment ?: intent.getParcelableExtra(KEY_COMMENT)
        this.mColumn = this.mColumn ?: intent.getParcelableExtra(KEY_COLUMN)

        applyDefaultStatusBar()
        window.addFlags(0x8000000)
        enableSwipeBack(false)
        window.setBackgroundDrawable(ColorDrawable(0))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        // Registered so onEvent receives WeChat results; onDestroy unregisters.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_card_preview)

        // Dark backdrop with alpha 230 of 255. A tap on it outside the card dismisses the screen;
        // the card sets isClickable, so taps on the card itself don't.
        findViewById<FrameLayout>(ViewIds.root)!!.background = ColorDrawable(Color.argb(230, 0, 0, 0))
        findViewById<FrameLayout>(ViewIds.root)!!.setOnClickListener {
            animateCardOut()
        }

        val shareCardRenderer = AppComponent.get().shareCardRenderer()
        // let returns Unit when mUri is set, so the elvis branch runs only without a URI. The post
        // is then rendered to a card, with the comment passed as the "comment" param when present.
        // With neither a URI nor a post, no image loads and the first dismiss finishes directly.
        mUri?.let(this::onGetImageUri) ?: mPost?.let { post ->
            val params = mComment?.let { comment ->
                mapOf("comment" to comment)
            }.orEmpty()

            subscribe(shareCardRenderer.createCardUriWithParams(post, params), Consumer<Uri> { uri ->
                mUri = uri
                // The rendered URI is kept in mUri because sharing, saving and onDestroy's
                // removeShareCard all read it.
                onGetImageUri(mUri)
            }, Consumer<Throwable> {
                ToastUtils.showLoliToast(this)
                Logger.error(TAG, it)
            })
        }

        mOptSaveImg = PrefsHelper.getBoolean("CONFIG_SHARE_CARD_SAVE_FILE", true)
        // Syncs the toggle's icon and background with the loaded value.
        onOptSaveImgChanged()

        findViewById<LinearLayout>(ViewIds.saveLl)!!.setOnClickListener {
            // Only turning saving on needs storage permission. When the permission is missing, the
            // toggle is left unchanged and the request uses CODE_ON_CLICK; a grant then repeats
            // this click.
            val saveImg = !mOptSaveImg
            if (saveImg && !PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), CODE_ON_CLICK)
                return@setOnClickListener
            }

            mOptSaveImg = saveImg
            PrefsHelper.putValue("CONFIG_SHARE_CARD_SAVE_FILE", mOptSaveImg)
            onOptSaveImgChanged()
        }

        // Each share button passes its code to onClick, which may save the card first.
        findViewById<LinearLayout>(ViewIds.wechat)!!.setOnClickListener { onClick(CODE_WECHAT) }
        findViewById<LinearLayout>(ViewIds.wechatMoment)!!.setOnClickListener { onClick(CODE_WECHAT_MOMENT) }
        findViewById<LinearLayout>(ViewIds.weibo)!!.setOnClickListener { onClick(CODE_WEIBO) }
        findViewById<LinearLayout>(ViewIds.more)!!.setOnClickListener { onClick(CODE_MORE) }
        findViewById<LinearLayout>(ViewIds.qzone)!!.setOnClickListener { onClick(CODE_QQ_MOMENT) }
    }

    private fun animateCardIn() {
        // Runs after the preview decode; without a preview there is no card to show.
        val bitmap = mPreviewBitmap ?: return
        val screenWidth = DisplayUtil.getScreenWidth(this).toFloat()
        val screenHeight = DisplayUtil.getScreenHeight(this).toFloat()
        val sourceWidth = bitmap.width.toFloat()
        val sourceHeight = bitmap.height.toFloat()
        val contentWidth = (1.0F - PADDING_LEFT_RIGHT_RATIO * 2) * screenWidth
        // Height at the card width, keeping the bitmap's aspect ratio. Example: a 1080×2000
        // screen, a 1000×3000 bitmap and a panel 300 high give contentWidth 648, contentHeight
        // 1944, maxCardHeight 1788, maxPaddedHeight 1488 and paddedHeight 1488.
        val contentHeight = contentWidth / (sourceWidth / sourceHeight)
        val maxCardHeight = (1.0F - PADDING_TOP_BOTTOM_RATIO * 2) * screenHeight
        val operationPanel = findViewById<ThemeFrameLayout>(ViewIds.operationPanel)
        // The panel's height is subtracted so card and panel together fit in the padded area; a
        // missing panel counts as 0.
        val maxPaddedHeight = maxCardHeight - (operationPanel?.height ?: 0)
        val paddedHeight = min(maxPaddedHeight, contentHeight)
        val startTranslationX = (screenWidth - contentWidth)/2
        // Starts the card one card height above the screen top, so it drops in.
        val startTranslationY = -paddedHeight
        val cardIv = ShareCutImageView(this).let {
            mCardIv = it
            it.setImageBitmap(mPreviewBitmap)
            it.isClickable = true
            // The cut mode is enabled only when the scaled image is taller than the view. In the
            // example 1944 > 1488, so the image is cut at 1488.
            it.setShareCutEnabled(contentHeight > maxPaddedHeight)
            it.scaleType = ImageView.ScaleType.MATRIX
            it.layoutParams = ViewGroup.LayoutParams(ceil(contentWidth).toInt(), ceil(paddedHeight).toInt())
            it.translationX = startTranslationX
            it.translationY = startTranslationY
            findViewById<FrameLayout>(ViewIds.root)!!.addView(it)
            // The MATRIX scale type with a uniform scale of contentWidth / sourceWidth (648 / 1000
            // = 0.648 in the example) fits the width exactly and draws from the top, so extra
            // height is clipped at the bottom.
            val scale = contentWidth / sourceWidth
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            it.imageMatrix = matrix
            it
        }
        val enterAnimTranslate = AnimatorSet().apply {
            val startY = cardIv.translationY
            // Ends below the top padding, centred in the leftover space. In the example (1488 -
            // 1488) / 2 adds 0, giving 0.053 × 2000 = 106.
            val endY = PADDING_TOP_BOTTOM_RATIO * screenHeight + (maxPaddedHeight - paddedHeight) / 2
            play(ObjectAnimator.ofFloat(cardIv, "translationY", startY, endY))
                .with(ObjectAnimator.ofFloat(operationPanel, "translationY", operationPanel!!.translationY, 0f))
            interpolator = OvershootInterpolator(1.0F)
        }
        val enterAnimAlpha = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(cardIv, "alpha", 0.1F, 1F))
                .with(ObjectAnimator.ofFloat(operationPanel, "alpha", 0.1F, 1F))
        }

        // Translation and fade run together over 350 ms. This set is not stored in mCurAnimator,
        // so it does not block animateCardOut.
        AnimatorSet()
            .apply {
                play(enterAnimTranslate).with(enterAnimAlpha)
                duration = 350
            }
            .also { it.start() }
    }

    private fun animateCardOut() {
        // Ignores calls while the exit animation runs, so the screen finishes only once.
        if (mCurAnimator?.isRunning == true) {
            return
        }

        mCardIv?.let {
            val operationPanel = findViewById<ThemeFrameLayout>(ViewIds.operationPanel)
            val paddingImageAnim = AnimatorSet().apply {
                val startY = it.translationY
                // Moves the card up by its own offset plus its height, leaving its bottom edge at
                // the screen top. The panel meanwhile slides down by its own height.
                val endY = -1 * (it.translationY + it.height)
                play(ObjectAnimator.ofFloat(it, "translationY", startY, endY))
                    .with(ObjectAnimator.ofFloat(operationPanel, "translationY", operationPanel!!.translationY, operationPanel!!.height.toFloat()))
                interpolator = AnticipateInterpolator(1.0F)
                duration = 350
            }

            AnimatorSet()
                .apply {
                    play(ObjectAnimator.ofFloat(it, "alpha", 1.0F, 0.0F))
                        .with(ObjectAnimator.ofFloat(operationPanel, "alpha", 1.0F, 0.0F))
                    // The fade starts 150 ms in and lasts 200 ms, so it ends together with the 350
                    // ms slide.
                    startDelay = 150
                    duration = 200
                }
                .also {
                    mCurAnimator = AnimatorSet()

                    mCurAnimator?.play(paddingImageAnim)?.with(it)
                    mCurAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Skips finish when the activity was already destroyed before the
                            // animation ended.
                            if (!isDestroyed) {
                                finish()
                                overridePendingTransition(R.anim.empty, R.anim.share_card_fade_out)
                            }
                        }
                    })
                    mCurAnimator?.start()
                }
        } ?: let {
            finish()
            overridePendingTransition(R.anim.empty, R.anim.share_card_fade_out)
        }
    }

    /**
     * When saving is on, the check icon shows on a red circle; otherwise the icon is hidden on an
     * empty circle.
     */
    private fun onOptSaveImgChanged() {
        if (mOptSaveImg) {
            findViewById<ImageView>(ViewIds.saveIv)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(ViewIds.saveFl)?.setBackgroundResource(DrawableIds.bg_circle_red)
        } else {
            findViewById<ImageView>(ViewIds.saveIv)?.visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.saveFl)?.setBackgroundResource(DrawableIds.bg_circle_empty_black_a8)
        }
    }

    /**
     * Starts both decodes of the same image independently. The preview drives the entry animation,
     * and the full bitmap must be ready before any share can run.
     */
    private fun onGetImageUri(imgUri: Uri?) {
        Logger.debug(TAG, imgUri.toString())

        loadPreviewBitmap(imgUri ?: Uri.parse(""))
        loadShareBitmap(imgUri ?: Uri.parse(""))
    }

    private fun loadPreviewBitmap(uri: Uri) {
        // This Maybe of Any only signals completion; the decoded preview is written into
        // mPreviewBitmap as a side effect.
        subscribe(Maybe.create<Any> { emitter ->
            val bitmapOptions = BitmapFactory.Options()
            // The first pass reads only the dimensions into outHeight, without allocating pixels.
            bitmapOptions.inJustDecodeBounds = true
            contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bitmapOptions) }

            val scaleOptions = BitmapFactory.Options()
            // 根据屏幕高度计算合适的缩放大小
            val bitmapMaxHeight = DisplayUtil.getScreenHeight(this) * (1 - PADDING_TOP_BOTTOM_RATIO * 2)
            val bitmapMaxHeightWithoutPanel = bitmapMaxHeight - this.findViewById<ThemeFrameLayout>(ViewIds.operationPanel)!!.height
            // Subsample factor, rounded up so the decoded height is at most the space for the
            // card. Example: a screen 2000 high and a panel 300 high give 2000 × 0.894 - 300 =
            // 1488; an image 4000 high then gets ceil(4000 / 1488) = 3. Images that fit decode at
            // 1.
            scaleOptions.inSampleSize = if (bitmapMaxHeightWithoutPanel < bitmapOptions.outHeight) {
                ceil(bitmapOptions.outHeight / bitmapMaxHeightWithoutPanel).toInt()
            } else {
                1
            }

            contentResolver.openInputStream(uri).use { mPreviewBitmap = BitmapFactory.decodeStream(it, null, scaleOptions) }

            if (mPreviewBitmap != null) {
                emitter.onSuccess(true)
                emitter.onComplete()
            } else {
                // Throwing inside Maybe.create routes the failure to the error consumer below.
                throw Exception(String.format("加载分享卡片失败, %s", uri))
            }
        }, Consumer<Any> {
            animateCardIn()
        }, Consumer<Throwable> {
            // On failure the screen reports cancelled and closes. Since no card exists,
            // animateCardOut finishes at once.
            ToastUtils.showFormattedToast(StringRes.share_card_not_exist, this)
            setResult(Activity.RESULT_CANCELED)
            animateCardOut()
        })
    }

    private fun loadShareBitmap(uri: Uri) {
        // Decodes the image at full size with no sampling; this is the bitmap handed to the share
        // targets.
        subscribe(Single.create<Bitmap> { emitter ->
            var stream: InputStream? = null
            try {
                stream = contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(stream)
                if (bitmap != null) {
                    emitter.onSuccess(bitmap)
                } else {
                    // A null decode becomes an error, so the success consumer only ever gets a
                    // bitmap.
                    emitter.onError(NullPointerException())
                }
            } catch (exception: Exception) {
                emitter.onError(exception)
            } finally {
                try {
                    // The stream is closed whatever the outcome, and close errors are ignored.
                    stream?.close()
                } catch (ignored: Exception) {
                }
            }
        }, Consumer<Bitmap> {
            mShareBitmap = it
        }, Consumer<Throwable> {
            // A failure is only logged. mShareBitmap stays null, and onAction then returns without
            // sharing.
            Logger.error(TAG, it)
        })
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
        mPreviewBitmap?.recycle()
        mPreviewBitmap = null

        mShareBitmap?.recycle()
        mShareBitmap = null

        // removeShareCard runs before mUri is cleared because it needs the card URI.
        mCoreService?.removeShareCard(mUri, this)
        mCardIv = null
        mUri = null

        mCurAnimator = null
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WxResultEvent) {
        // Only a successful WeChat result is handled: the screen returns RESULT_OK and closes.
        if (event.success) {
            setResult(Activity.RESULT_OK)
            finish()
            shouldShowReputationDialog()
        }
    }

    private fun onClick(code: Int) {
        // Without a card URI nothing happens, since there is nothing to save or share yet.
        if (mUri != null) {
            if (mOptSaveImg) {
                if (!PermissionUtils.hasPermissions(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    // The share code doubles as the request code, so onRequestPermissionsResult
                    // knows which share to resume once the user answers.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        code
                    )
                    return
                }

                // Saving is launched and not awaited; the share below continues at once.
                saveShareCard()
            }
            onAction(code)
        }
    }

    private fun onAction(code: Int) {
        // Every share needs the full-size bitmap, so until loadShareBitmap has succeeded the click
        // does nothing.
        val bitmap = mShareBitmap ?: return
        when (code) {
            CODE_WECHAT -> {
                WxHelper.shareImage(bitmap, 0, this)
                AnalyticsHelper.logEventWithLabel("SharePage_List", "ClickShareCardButton", "WeChatFriend")
            }

            CODE_WECHAT_MOMENT -> {
                WxHelper.shareImage(bitmap, 1, this)
                AnalyticsHelper.logEventWithLabel("SharePage_List", "ClickShareCardButton", "WechatPYQ")
            }

            CODE_WEIBO -> {
                try {
                    val imageObject = ImageObject()
                    // Weibo gets the same full-size bitmap wrapped in an image message; any
                    // exception here is only logged.
                    imageObject.setImageObject(mShareBitmap)
                    val weiboMessage = WeiboMultiMessage()
                    weiboMessage.imageObject = imageObject
                    mWbShareHandler.shareMessage(weiboMessage, false)
                    AnalyticsHelper.logEventWithLabel("SharePage_List", "ClickShareCardButton", "Weibo")
                } catch (e: Exception) {
                    Logger.debug("demoapp.core", e)
                }
            }
            CODE_QQ_MOMENT -> {
                val bundle = Bundle()
                bundle.putInt("req_type", 3)

                // Uses mSavedFile when it is set. Otherwise the bitmap is first written to a temp
                // file named by the current time in milliseconds, and QQ Zone gets that file's
                // absolute path.
                mSavedFile?.let {
                    bundle.putStringArrayList("imageUrl", Lists.newArrayList(it))
                    mTencent?.publishToQzone(this, bundle, this)
                    shouldShowReputationDialog()
                } ?: subscribe(mCoreService.createTmpFile("${System.currentTimeMillis()}.jpg", bitmap, this), Consumer<File> {
                    bundle.putStringArrayList("imageUrl", Lists.newArrayList(it.absolutePath))
                    mTencent?.publishToQzone(this, bundle, this)
                    shouldShowReputationDialog()
                }, Consumer<Throwable> {
                    Logger.error(TAG, it)
                })

                // The analytics event is logged right away, before any temp file has been created.
                AnalyticsHelper.logEventWithLabel("SharePage_List", "ClickShareCardButton", "QQZone")
            }
            CODE_MORE -> {
                // Opens the card in an external image viewer instead of sharing through an SDK.
                throwCardUri()
                AnalyticsHelper.logEventWithLabel("SharePage_List", "ClickShareCardButton", "More")
                shouldShowReputationDialog()
            }
        }
        // This step runs for every code that reaches it, including unknown ones. The activity stays
        // open, since the share still uses the bitmaps and the card that onDestroy recycles and
        // removes; the WeChat, Weibo and QQ results close it.
        mCoreService.sendShareEvent(mPost)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // CODE_ON_CLICK 来自保存开关，其余请求码为分享渠道
        if (requestCode == CODE_ON_CLICK) {
            // If granted, the toggle click is repeated and now passes the permission check. If
            // denied, the toggle stays as it was.
            if (PermissionUtils.allGranted(grantResults)) {
                findViewById<LinearLayout>(ViewIds.saveLl)!!.performClick()
            }
        } else {
            // For share codes, the answer sets the saving option and persists it, so a denial
            // turns saving off for later shares too; the share itself still runs. Example: WeChat
            // with saving on and no permission, then denied, gives mOptSaveImg false followed by
            // onAction(1).
            mOptSaveImg = PermissionUtils.allGranted(grantResults)
            PrefsHelper.putValue("CONFIG_SHARE_CARD_SAVE_FILE", mOptSaveImg)
            onOptSaveImgChanged()

            if (mOptSaveImg) {
                saveShareCard()
            }
            onAction(requestCode)
        }
    }

    private fun saveShareCard() {
        // Captures the URI at call time, so clearing mUri later doesn't change what is saved.
        mUri?.also {
            // GlobalScope ties the save to no lifecycle, so it may keep running after the screen
            // closes.
            GlobalScope.launch {
                shareCardRepository.shareCard(it, this@ShareCardActivity)
            }
        }
    }

    override fun onBackPressed() {
        // Back reports cancelled and plays the exit animation instead of closing at once.
        setResult(Activity.RESULT_CANCELED)
        animateCardOut()
    }

    private fun shouldShowReputationDialog() {
        // A post takes precedence. The column is used only when no post was given, passing 3 for
        // column type 1 and 2 otherwise.
        val post = mPost
        if (post != null) {
            mCoreService?.shouldShowReputationDialog(1, post.id, null)
        } else {
            mColumn?.let {
                mCoreService?.shouldShowReputationDialog(1, if (it.type == 1) 3 else 2, it.id, null)
            }
        }
    }

    override fun onWbShareSuccess() {
        // A Weibo success ends the screen the same way as a WeChat success.
        super.onWbShareSuccess()

        setResult(Activity.RESULT_OK)
        finish()
        shouldShowReputationDialog()
    }

    private fun throwCardUri() {
        // Without a URI no intent is sent. The read grant lets the viewer open the card's content
        // URI, and the type is always image/jpeg.
        if (mUri != null) {
            val share = Intent(Intent.ACTION_VIEW)
            share.setDataAndType(mUri, "image/jpeg")
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            DisplayUtil.startActivitySafe(share, this)
        }
    }

}
