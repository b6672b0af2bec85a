/*
 * Shows a generated share card over a dimmed backdrop and sends it to WeChat friends, WeChat
 * Moments, Weibo, QQ Zone or an image-viewing app. The card Uri either arrives in the intent or is
 * first created from a post, optionally with a comment, by coreService. That Uri is decoded twice:
 * once downsampled into cardBitmap for the on-screen preview, and once at full size into
 * shareBitmap for sending. Share buttons go through checkPermissionAndShare, which may save the
 * card to storage before shareToPlatform; permission results return through
 * onRequestPermissionsResult, keyed either by PERMISSION_REQUEST_SAVE or by the share type. A
 * WeChat success event or onShareComplete closes the page with RESULT_OK, and onDestroy recycles
 * both bitmaps and asks coreService to delete the card file.
 */
package com.renmerel.activitys.core.share.ui.activity

import a.a.ab
import a.a.d.f
import a.a.j_2
import a.a.m
import a.a.y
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
import android.widget.ImageView
import android.widget.Toast
import com.google.common.collect.Lists
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.Analytics
import com.renmerel.activitys.core.config.KeyValueStore
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.ui.widget.CardImageView
import com.renmerel.android.common.debug.log.ErrorLogger
import com.renmerel.android.common.util.DisplayUtils
import com.renmerel.android.common.util.PermissionUtils
import com.renmerel.android.common.util.StatusBarUtils
import com.renmerel.android.common.util.ToastUtils
import com.renmerel.android.common.wx.WxShareHelper
import com.renmerel.android.common.wx.event.WxResultEvent
import com.sina.weibo.sdk.api.ImageObject
import java.io.File
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_card_preview.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分享卡片预览，可分享到微信、朋友圈、新浪微博、QQ空间或其他应用
 */
class ShareCardActivity : BaseShareActivity() {

    /**
     * Used first by reportShareEvent, so a post takes priority over column when both are set.
     */
    private var post: Post? = null
    private var comment: Comment? = null
    private var column: Column? = null
    /**
     * Source of both decodes, the file saved to storage, the image opened by the More option, and
     * the file deleted in onDestroy.
     */
    private var cardUri: Uri? = null
    private var cardView: CardImageView? = null
    /**
     * Downsampled preview from loadPreviewBitmap; animateCardIn sizes the card from its width and
     * height.
     */
    private var cardBitmap: Bitmap? = null
    /**
     * Full-resolution decode; shareToPlatform does nothing while this is still null, so share taps
     * before decoding finishes are ignored.
     */
    private var shareBitmap: Bitmap? = null
    /**
     * Persisted under CONFIG_SHARE_CARD_SAVE_FILE; when true, each share first needs storage
     * permission and writes the card to a file.
     */
    private var saveToFile = true
    /**
     * Kept so dismissCard can tell that an exit is already in progress and ignore repeated taps or
     * back presses.
     */
    private var exitAnimator: AnimatorSet? = null
    /**
     * Set by saveCardToFile and reused by the QQ Zone branch so the card is not written a second
     * time.
     */
    private var savedFilePath: String? = null

    /**
     * Error callback for the full-size decode; a failure is only logged, leaving shareBitmap null.
     */
    private object BitmapErrorLogger : f<Throwable> {
        override fun a(e: Throwable) {
            ErrorLogger.logError(CARD_TAG, e)
        }
    }

    /**
     * Error callback for the temporary QQ Zone file; a failure is logged and nothing is shared.
     */
    private object FileSaveErrorLogger : f<Throwable> {
        override fun a(e: Throwable) {
            ErrorLogger.logError(CARD_TAG, e)
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        dismissCard()
    }

    /**
     * The fade-in transition is set before super.onCreate so it applies to this activity's
     * entrance.
     */
    override fun onCreate(bundle: Bundle?) {
        overridePendingTransition(R.anim.share_card_fade_in, R.anim.empty)
        super.onCreate(bundle)

        // An existing card Uri takes precedence; otherwise a card is requested for the post, and
        // with neither the page shows only the backdrop.
        cardUri = intent.getParcelableExtra("BUNDLE_KEY_ENTITY")
        post = intent.getParcelableExtra(EXTRA_POST)
        comment = intent.getParcelableExtra(EXTRA_COMMENT)
        column = intent.getParcelableExtra(EXTRA_COLUMN)

        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.setLightStatusBar(this)
        setSystemUiVisible(false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        EventBus.getDefault().a(this)

        setContentView(R.layout.activity_card_preview)
        // Alpha 0xE6 is 230 of 255, about 90% opaque black; tapping anywhere on it dismisses the
        // card.
        root.background = ColorDrawable(Color.argb(0xE6, 0, 0, 0))
        root.setOnClickListener {
            dismissCard()
        }

        val uri = this.cardUri
        val post = this.post
        if (uri != null) {
            loadCardImage(uri)
        } else if (post != null) {
            // The comment, when present, is passed under the "comment" key; the resulting Uri is
            // stored before loading so later saves and shares can use it.
            subscribe(coreService.createPostCard(post, comment?.let {
                mapOf("comment" to it)
            } ?: emptyMap(), this), f<Uri> {
                this.cardUri = it
                loadCardImage(it)
            }, f<Throwable> {
                ToastUtils.showNetworkError(this)
                ErrorLogger.logError(CARD_TAG, it)
            })
        }

        // Reads the stored preference (default true) before wiring the toggle so the icon shows
        // the saved state.
        saveToFile = KeyValueStore.getBoolean("CONFIG_SHARE_CARD_SAVE_FILE", true)
        updateSaveIcon()
        saveLl.setOnClickListener {
            // Turning saving on without storage permission only requests it; the flag changes
            // after a grant, when onRequestPermissionsResult clicks this view again.
            val nextSaveToFile = !saveToFile
            if (nextSaveToFile) {
                if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_SAVE)
                    return@setOnClickListener
                }
            }
            saveToFile = nextSaveToFile
            KeyValueStore.put("CONFIG_SHARE_CARD_SAVE_FILE", saveToFile)
            updateSaveIcon()
        }
        wechat.setOnClickListener {
            checkPermissionAndShare(SHARE_TYPE_WECHAT_FRIEND)
        }
        wechatMoment.setOnClickListener {
            checkPermissionAndShare(SHARE_TYPE_WECHAT_MOMENT)
        }
        weibo.setOnClickListener {
            checkPermissionAndShare(SHARE_TYPE_WEIBO)
        }
        more.setOnClickListener {
            checkPermissionAndShare(SHARE_TYPE_MORE)
        }
        qzone.setOnClickListener {
            checkPermissionAndShare(SHARE_TYPE_QZONE)
        }
    }

    /**
     * Releases both bitmaps and the card file; the call on the next line pairs with the EventBus
     * call made in onCreate.
     */
    override fun onDestroy() {
        EventBus.getDefault().c(this)
        cardBitmap?.recycle()
        cardBitmap = null
        shareBitmap?.recycle()
        shareBitmap = null
        coreService?.deleteCardFile(cardUri, this)

        cardView = null
        cardUri = null
        exitAnimator = null

        super.onDestroy()
    }

    override fun onShareComplete() {
        super.onShareComplete()
        setResult(Activity.RESULT_OK)
        finish()
        reportShareEvent()
    }

    /**
     * Codes other than PERMISSION_REQUEST_SAVE are share types from checkPermissionAndShare. A
     * denial turns saving off and stores that, but sharing still proceeds without a saved file.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_SAVE) {
            if (PermissionUtils.allGranted(grantResults)) {
                saveLl.performClick()
            }
        } else {
            saveToFile = PermissionUtils.allGranted(grantResults)
            KeyValueStore.put("CONFIG_SHARE_CARD_SAVE_FILE", saveToFile)
            updateSaveIcon()
            if (saveToFile) {
                saveCardToFile()
            }
            shareToPlatform(requestCode)
        }
    }

    /**
     * Only a successful WeChat result closes the page; a failed or cancelled one leaves it open
     * for another attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WxResultEvent) {
        if (event.success) {
            setResult(Activity.RESULT_OK)
            finish()
            reportShareEvent()
        }
    }

    /**
     * Red filled circle with the check icon when saving is on, and an empty dark circle otherwise;
     * the safe calls tolerate views that are not yet inflated.
     */
    private fun updateSaveIcon() {
        if (saveToFile) {
            saveIv?.visibility = View.VISIBLE
            saveFl?.setBackgroundResource(R.drawable.bg_circle_red)
        } else {
            saveIv?.visibility = View.GONE
            saveFl?.setBackgroundResource(R.drawable.bg_circle_empty_black_a8)
        }
    }

    /**
     * Places the preview at 60% of screen width, capped in height by the space above the panel.
     * For example, a 1080x1920 screen, a 300 px panel and a 333x1000 bitmap give cardWidth 648,
     * cardHeight 1946, safeHeight 1416.48 and a view height of 1416.48.
     */
    private fun animateCardIn() {
        val bitmap = cardBitmap ?: return
        val screenWidth = DisplayUtils.screenWidth(this)
        val screenHeight = DisplayUtils.screenHeight(this)
        val cardWidth = screenWidth * (1 - 2 * SIDE_MARGIN_RATIO)
        val cardHeight = cardWidth / (bitmap.width.toFloat() / bitmap.height.toFloat())
        // 0.053 of the height is kept free at the top and at the bottom, and the operation panel's
        // height is subtracted as well.
        val safeHeight = screenHeight * (1 - 2 * BOTTOM_MARGIN_RATIO) - (operationPanel?.height ?: 0)
        val height = min(safeHeight, cardHeight)

        val cardView = CardImageView(this@ShareCardActivity)
        this@ShareCardActivity.cardView = cardView
        cardView.setImageBitmap(bitmap)
        cardView.isClickable = true
        // True when the scaled card is taller than the available space, as in the 1946 > 1416.48
        // example.
        cardView.setFillHeight(cardHeight > safeHeight)
        cardView.scaleType = ImageView.ScaleType.MATRIX
        cardView.layoutParams = ViewGroup.LayoutParams(ceil(cardWidth).toInt(), ceil(height).toInt())
        cardView.translationX = (screenWidth - cardWidth) / 2f
        // Starts the card just above the screen so the animation drops it into place.
        cardView.translationY = -height
        root.addView(cardView)

        // Scales the bitmap width to the card width; with a 333 px wide bitmap and 648 px card the
        // scale is about 1.946.
        val scale = cardWidth / bitmap.width.toFloat()
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        cardView.imageMatrix = matrix

        val animator = AnimatorSet()
        // The card ends at the top margin plus half the leftover height, vertically centering it
        // in the safe area; in the example that is 1920*0.053 = 101.76. The panel slides back to
        // zero offset at the same time.
        animator.play(ObjectAnimator.ofFloat(cardView, "translationY", cardView.translationY, screenHeight * BOTTOM_MARGIN_RATIO + (safeHeight - height) / 2f))
                .with(ObjectAnimator.ofFloat(operationPanel, "translationY", operationPanel.translationY, 0f))
        animator.interpolator = OvershootInterpolator(1f)

        val alphaAnimator = AnimatorSet()
        alphaAnimator.play(ObjectAnimator.ofFloat(cardView, "alpha", 0.1f, 1f))
                .with(ObjectAnimator.ofFloat(operationPanel, "alpha", 0.1f, 1f))

        val allAnimator = AnimatorSet()
        allAnimator.play(animator).with(alphaAnimator)
        allAnimator.setDuration(350)
        allAnimator.start()
    }

    /**
     * With no card view yet, for example while loading or after a failure, the page finishes
     * immediately with the fade-out transition.
     */
    private fun dismissCard() {
        if (exitAnimator?.isRunning == true) {
            return
        }
        val cardView = this@ShareCardActivity.cardView
        if (cardView != null) {
            val panel = operationPanel
            val animator = AnimatorSet()
            // Moves the card up to minus its current top plus its height, which places its bottom
            // edge at -translationY, off the top of the screen. The panel drops by its own height.
            animator.play(ObjectAnimator.ofFloat(cardView, "translationY", cardView.translationY, -1 * (cardView.translationY + cardView.height)))
                    .with(ObjectAnimator.ofFloat(panel, "translationY", panel.translationY, panel.height.toFloat()))
            animator.interpolator = AnticipateInterpolator(1f)
            animator.duration = 350

            val alphaAnimator = AnimatorSet()
            alphaAnimator.play(ObjectAnimator.ofFloat(cardView, "alpha", 1f, 0f))
                    .with(ObjectAnimator.ofFloat(panel, "alpha", 1f, 0f))
            // The fade starts 150 ms in and lasts 200 ms, so it ends together with the 350 ms
            // slide.
            alphaAnimator.startDelay = 150
            alphaAnimator.duration = 200

            exitAnimator = AnimatorSet().apply {
                play(animator).with(alphaAnimator)

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Skips finish if the activity was already destroyed while the animation
                        // ran.
                        if (!isDestroyed) {
                            finish()
                            overridePendingTransition(R.anim.empty, R.anim.share_card_fade_out)
                        }
                    }
                })

                start()
            }
        } else {
            finish()
            overridePendingTransition(R.anim.empty, R.anim.share_card_fade_out)
        }
    }

    /**
     * Saving runs on the calling thread, and the toast reports either the saved path or a failure.
     */
    private fun saveCardToFile() {
        val cardUri = cardUri ?: return
        val coreService = coreService ?: return
        val file = coreService.saveImage(cardUri, this)
        Toast.makeText(this, if (file != null) {
            getString(R.string.share_card_save_to, file.toString())
        } else {
            getString(R.string.share_card_save_fail)
        }, Toast.LENGTH_SHORT).show()
        if (file != null) {
            savedFilePath = file.absolutePath
        }
    }

    /**
     * Hands the card to any app that views JPEG images and grants it read access to the Uri; this
     * is the More share option.
     */
    private fun openCardImage() {
        val uri = cardUri ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "image/jpeg")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        DisplayUtils.startActivitySafely(intent, this)
    }

    /**
     * A post is reported with its id. A column is reported with type value 3 when its type is 1
     * and 2 otherwise, through the four-argument reportShare.
     */
    private fun reportShareEvent() {
        val post = this.post
        val column = this.column
        if (post != null) {
            coreService?.reportShare(1, post.id, null)
        } else if (column != null) {
            val type = if (column.type == 1) {
                3
            } else {
                2
            }
            coreService?.reportShare(1, type, column.id, null)
        }
    }

    /**
     * Starts both decodes of the same Uri independently; the preview drives the entrance
     * animation, and the full-size bitmap only becomes available for sharing.
     */
    private fun loadCardImage(uri: Uri?) {
        ErrorLogger.log(CARD_TAG, uri.toString())
        val uri2 = uri ?: Uri.parse("")
        loadPreviewBitmap(uri2)
        decodeShareBitmap(uri2)
    }

    /**
     * Decodes without sampling, so shareBitmap keeps the card's full resolution. A null decode
     * result is turned into a NullPointerException for the error path, and the stream is closed in
     * every case.
     */
    private fun decodeShareBitmap(uri: Uri) {
        subscribe(y.a(ab<Bitmap> {
            var ins: InputStream? = null
            try {
                ins = contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(ins)
                if (bitmap != null) {
                    it.a(bitmap)
                } else {
                    it.a(NullPointerException())
                }
            } catch (e: Exception) {
                it.a(e)
            } finally {
                try {
                    ins?.close()
                } catch (e: Exception) {
                    // 关闭失败时忽略
                }
            }
        }), f<Bitmap> { shareBitmap = it }, BitmapErrorLogger)
    }

    /**
     * First pass reads only the dimensions, and the second decodes with a sample size chosen so
     * the height fits the safe area. For example, an outHeight of 3000 against a safeHeight of
     * 1416.48 gives ceil(2.118) = 3.
     */
    private fun loadPreviewBitmap(uri: Uri) {
        subscribe(j_2.a(m {
            val optionsJustBounds = BitmapFactory.Options()
            optionsJustBounds.inJustDecodeBounds = true
            contentResolver.openInputStream(uri).use {
                BitmapFactory.decodeStream(it, null, optionsJustBounds)
            }

            val options = BitmapFactory.Options()
            val safeHeight = DisplayUtils.screenHeight(this@ShareCardActivity) * (1 - 2 * BOTTOM_MARGIN_RATIO) - operationPanel.height
            options.inSampleSize = if (safeHeight < optionsJustBounds.outHeight) {
                ceil(optionsJustBounds.outHeight / safeHeight).toInt()
            } else {
                1
            }
            contentResolver.openInputStream(uri).use {
                cardBitmap = BitmapFactory.decodeStream(it, null, options)
            }
            // A null bitmap is thrown as an exception so the error callback shows the missing-card
            // toast, cancels and dismisses.
            if (cardBitmap != null) {
                it.a(true)
                it.a()
            } else {
                throw Exception(String.format("加载分享卡片失败, %s", uri))
            }
        }), f<Any> {
            animateCardIn()
        }, f<Throwable> {
            ToastUtils.showToast(R.string.share_card_not_exist, this)
            setResult(Activity.RESULT_CANCELED)
            dismissCard()
        })
    }

    /**
     * Does nothing until a card Uri exists. The share type doubles as the permission request code,
     * so a grant or denial resumes this same share.
     */
    private fun checkPermissionAndShare(requestCode: Int) {
        if (cardUri == null) {
            return
        }
        if (saveToFile) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
                return
            }
            // Saving happens before sharing so a saved path is ready for the QQ Zone branch to
            // reuse.
            saveCardToFile()
        }
        shareToPlatform(requestCode)
    }

    /**
     * Each branch shares shareBitmap to one target and records an analytics click; the More and QQ
     * Zone branches also report the share here, while WeChat and Weibo rely on later callbacks.
     */
    private fun shareToPlatform(type: Int) {
        val bitmap = shareBitmap ?: return
        if (type == SHARE_TYPE_WECHAT_FRIEND) {
            WxShareHelper.shareImage(bitmap, 0, this)
            Analytics.track("SharePage_List", "ClickShareCardButton", "WeChatFriend")
        } else if (type == SHARE_TYPE_WECHAT_MOMENT) {
            WxShareHelper.shareImage(bitmap, 1, this)
            Analytics.track("SharePage_List", "ClickShareCardButton", "WechatPYQ")
        } else if (type == SHARE_TYPE_WEIBO) {
            // Wraps the bitmap in an ImageObject and passes it to the Weibo API object; if that
            // object is null the branch does nothing, and exceptions are logged and swallowed.
            getWeiboShareApi()?.apply {
                try {
                    val imageObj = ImageObject().apply {
                        b(bitmap)
                    }
                    a(com.sina.weibo.sdk.api.a_2().apply {
                        b = imageObj
                    }, false)

                    Analytics.track("SharePage_List", "ClickShareCardButton", "Weibo")
                } catch (e: Exception) {
                    ErrorLogger.log("renmerel.core", e)
                }
            }
        } else if (type == SHARE_TYPE_QZONE) {
            // The QQ Zone bundle needs a local file path under imageUrl, taken from the saved card
            // if one exists and otherwise from a new JPEG named after the current time in
            // milliseconds.
            val bundle = Bundle().apply {
                putInt("req_type", 3)
            }
            savedFilePath?.let {
                bundle.putStringArrayList("imageUrl", Lists.newArrayList(it))
                getTencent()?.b(this@ShareCardActivity, bundle, this@ShareCardActivity)
                reportShareEvent()
            } ?: run {
                subscribe(coreService.saveBitmapToFile("${System.currentTimeMillis()}.jpg", bitmap, this),
                        f<File> {
                            bundle.putStringArrayList("imageUrl", Lists.newArrayList(it.absolutePath))
                            getTencent()?.b(this@ShareCardActivity, bundle, this@ShareCardActivity)
                            reportShareEvent()
                        }, FileSaveErrorLogger)
            }

            Analytics.track("SharePage_List", "ClickShareCardButton", "QQZone")
        } else if (type == SHARE_TYPE_MORE) {
            openCardImage()
            Analytics.track("SharePage_List", "ClickShareCardButton", "More")
            reportShareEvent()
        }
        // The page stays open while sharing runs: the bitmaps and the card file it recycles and
        // deletes on destroy are still in use, and results arrive later through onShareComplete
        // or the WeChat event, which close it.
        coreService.recordShare(post)
    }

    /**
     * PERMISSION_REQUEST_SAVE must stay different from share types 1 to 5, because
     * onRequestPermissionsResult sends every other code on to shareToPlatform.
     */
    companion object {

        private const val EXTRA_POST = "POST"
        private const val EXTRA_COMMENT = "COMMENT"
        private const val EXTRA_COLUMN = "COLUMN"

        private const val CARD_TAG = "CardPreview"

        /**
         * Fractions of screen height and width, used by both animateCardIn and loadPreviewBitmap
         * so the preview decode and the on-screen card agree on the available space.
         */
        private const val BOTTOM_MARGIN_RATIO = 0.053f
        private const val SIDE_MARGIN_RATIO = 0.200f

        private const val SHARE_TYPE_WECHAT_FRIEND = 1
        private const val SHARE_TYPE_WECHAT_MOMENT = 2
        private const val SHARE_TYPE_WEIBO = 3
        private const val SHARE_TYPE_MORE = 4
        private const val SHARE_TYPE_QZONE = 5

        private const val PERMISSION_REQUEST_SAVE = 10

        fun getCardTag(): String {
            return CARD_TAG
        }

        fun getShareTypeWechatFriend(): Int {
            return SHARE_TYPE_WECHAT_FRIEND
        }

        fun getShareTypeWechatMoment(): Int {
            return SHARE_TYPE_WECHAT_MOMENT
        }

        fun getShareTypeWeibo(): Int {
            return SHARE_TYPE_WEIBO
        }

        fun getShareTypeMore(): Int {
            return SHARE_TYPE_MORE
        }

        fun getShareTypeQzone(): Int {
            return SHARE_TYPE_QZONE
        }

        fun getPermissionRequestSave(): Int {
            return PERMISSION_REQUEST_SAVE
        }

        fun getBottomMarginRatio(): Float {
            return BOTTOM_MARGIN_RATIO
        }

        fun getExtraPost(): String {
            return EXTRA_POST
        }

        fun getExtraComment(): String {
            return EXTRA_COMMENT
        }
    }

}
