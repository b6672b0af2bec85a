/*
 * A bottom-anchored share sheet that sends one item (a Post, a Column, a Link, or a bare keyword
 * in shareString) to WeChat chat or Moments, Weibo, QQ Zone or the system share chooser. Every
 * share method branches on the runtime type of shareParcelable, and shareString is used only when
 * that type is none of the three. After dispatching, each method calls coreService.record and
 * Analytics.track, and most then finish at once. For Posts, a share-card image is built in the
 * background and previewed, and the card button hands it to ShareCardActivity. WxResultEvent on
 * EventBus and onShareComplete both finish and call reportShare, so EventBus registration in
 * onCreate must pair with unregistration in onDestroy.
 */
package com.renmerel.activitys.core.share.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.GridLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.common.collect.Lists
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.Analytics
import com.renmerel.activitys.core.glide.ImageLoader
import com.renmerel.activitys.core.misc.util.ImageUtils
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Link
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.Vote
import com.renmerel.activitys.core.ui.widget.ProgressDialog2
import com.renmerel.activitys.core.ui.widget.ShareCardPreviewLayout
import com.renmerel.android.common.debug.log.ErrorLogger
import com.renmerel.android.common.utils.IntentUtils
import com.renmerel.android.common.utils.ToastUtils
import com.renmerel.android.common.utils.ViewUtils
import com.renmerel.android.common.wx.WxShareHelper
import com.renmerel.android.common.wx.event.WxResultEvent
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.Callable

@Route(path = "/app/share")
class ShareActivity : BaseShareActivity() {

    /**
     * The item being shared. Its class picks the branch in every share method, and any value that
     * is not a Post, Column or Link falls through to the keyword path.
     */
    @JvmField
    @Autowired(name = "SHARE_PARCELABLE")
    var shareParcelable: Parcelable? = null

    /**
     * A keyword, read only when shareParcelable is not a Post, Column or Link. It builds a tags
     * URL such as ".../tags/kotlin" for the keyword "kotlin".
     */
    @JvmField
    @Autowired(name = "SHARE_STRING")
    var shareString: String? = null

    /**
     * Read only while building the card for a "feature" Post. It is used as a Comment for
     * featureType "topic" and as a Vote for "vote", and any other class is ignored.
     */
    @JvmField
    @Autowired(name = "SHARE_ATTACHMENT")
    var shareAttachment: Parcelable? = null

    /**
     * Used only as the third value in the Weibo text for a type-1 Column.
     */
    @JvmField
    @Autowired(name = "SHARE_POST_COUNT")
    var sharePostCount = 0L

    /**
     * For Weibo shares of Columns and keywords, a non-null value adds a webpage card for this post
     * and appends a line to the text.
     */
    @JvmField
    @Autowired(name = "SHARE_LATEST_POST")
    var shareLatestPost: Post? = null

    /**
     * Stays null until the card Single succeeds. The card button refuses to open while it is null,
     * and onDestroy clears it.
     */
    private var cardUri: Uri? = null

    /**
     * Reports action code 1 through coreService, which may be null here. Link and keyword shares
     * report nothing.
     */
    private fun reportShare() {
        when (shareParcelable) {
            is Post -> {
                val data = shareParcelable as Post
                coreService?.reportPostAction(1, data.id, null)
            }
            is Column -> {
                val data = shareParcelable as Column
                // The second argument is 3 for a type-1 Column and 2 for every other type.
                coreService?.reportColumnAction(1, if (data.type == 1) 3 else 2, data.id, null)
            }
        }
    }

    /**
     * Card preview and the card button exist only for Posts, and the open-link action exists only
     * for Links. The loop then places every grid child, visible or hidden, into a three-column
     * layout.
     */
    private fun setupShareLayout() {
        val grid = findViewById<GridLayout>(R.id.grid)
        if (shareParcelable is Post) {
            // The card is built asynchronously. On success its Uri is stored and decoded by Glide
            // straight into the preview layout, and on error a toast is shown and cardUri stays
            // null.
            subscribeCard(createShareCardImage(), Consumer {
                cardUri = it
                ImageLoader.with(this)
                        .asBitmap()
                        .load(it)
                        .into(object : ViewTarget<View, Bitmap>(findViewById<ShareCardPreviewLayout>(R.id.previewLayout)) {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>) {
                                (view as? ShareCardPreviewLayout)?.setPreviewBitmap(resource)
                            }
                        })
            }, Consumer {
                Toast.makeText(this, R.string.share_card_create_fail, Toast.LENGTH_SHORT).show()
            })

            // The intent carries the card Uri under "BUNDLE_KEY_ENTITY" and the Post under
            // ShareCardActivity.entityKey.
            findViewById<LinearLayout>(R.id.shareCard).setOnClickListener {
                if (cardUri == null) {
                    Toast.makeText(this, R.string.share_card_not_exist, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val intent = Intent(this, ShareCardActivity::class.java)
                intent.putExtra("BUNDLE_KEY_ENTITY", cardUri)
                (shareParcelable as? Post)?.let {
                    intent.putExtra(ShareCardActivity.entityKey, it)
                }
                (shareParcelable as? Column)?.let {
                    intent.putExtra(ShareCardActivity.entityKey, it)
                }
                IntentUtils.startActivity(intent, this)
                // Closes this sheet right after launching the card screen.
                onBackPressed()
            }
        }
        else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.shareCard))
        }
        if (shareParcelable !is Link) {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.actionView))
        }
        // Fix child alignment: three equally weighted cells per row
        var row = 1
        var column = 1
        for (i in 0 until grid.childCount) {
            val child = grid.getChildAt(i)
            val lp = child.layoutParams as GridLayout.LayoutParams
            with(lp) {
                rowSpec = GridLayout.spec(row, 1, GridLayout.FILL)
                columnSpec = GridLayout.spec(column, 1, GridLayout.FILL, 1f)
            }
            child.layoutParams = lp
            if (++column > 3) {
                ++row
                column = 1
            }
        }
    }

    /**
     * Builds the extras map and delegates rendering to coreService.buildShareCard. A missing or
     * wrongly typed attachment simply leaves its key out. For a non-Post the method returns an
     * error Single, so the subscriber's error consumer shows the failure toast.
     */
    private fun createShareCardImage(): Single<Uri> {
        return (shareParcelable as? Post)?.run {
            val extras = HashMap<String, Any>()
            if (type == "feature") {
                if (featureType == "topic") {
                    (shareAttachment as? Comment)?.let {
                        extras["comment"] = it
                    }
                }
                else if (featureType == "vote") {
                    (shareAttachment as? Vote)?.let {
                        extras["vote"] = it
                    }
                }
            }
            // The Post itself is the receiver (this), and the activity is passed as the context.
            coreService.buildShareCard(this, extras, this@ShareActivity)
        } ?: Single.error(Exception("mData is not a Post!"))
    }

    /**
     * Every exit path goes through here, so each close uses the fade_down_out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.fade_down_out)
    }

    /**
     * Only requestCode 0 is handled here: RESULT_OK closes the sheet, and any other result is
     * ignored. All other codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Companion.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that the opening slide animation applies to this launch.
        overridePendingTransition(R.anim.activity_share_open_in, R.anim.empty)
        super.onCreate(savedInstanceState)
        // Full width, content height and bottom gravity make the window sit as a sheet at the
        // bottom of the screen.
        val lp = window.attributes
        with(lp) {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window.attributes = lp
        swipeBackEnabled = false
        setContentView(R.layout.activity_share)
        Analytics.trackPage("SharePage")
        // Runs after setContentView because it looks up the grid, preview and button views.
        setupShareLayout()
        findViewById<LinearLayout>(R.id.wechat).setOnClickListener {
            shareToWeChat()
        }
        findViewById<LinearLayout>(R.id.wechatMoment).setOnClickListener {
            shareToWeChatMoment()
        }
        findViewById<LinearLayout>(R.id.weibo).setOnClickListener {
            shareToWeibo()
        }
        findViewById<LinearLayout>(R.id.qqMoment).setOnClickListener {
            shareToQQ()
        }
        findViewById<LinearLayout>(R.id.actionView).setOnClickListener {
            (shareParcelable as? Link)?.let {
                // Opens the Link's title as a URI with ACTION_VIEW. An empty title makes the click
                // do nothing.
                if (!TextUtils.isEmpty(it.title)) {
                    val openLinkIntent = Intent(Intent.ACTION_VIEW)
                    openLinkIntent.data = Uri.parse(it.title)
                    IntentUtils.startActivity(openLinkIntent, this)
                }
            }
        }
        findViewById<FrameLayout>(R.id.cancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.more).setOnClickListener {
            shareMore()
        }
        // Registered last, after the views exist, so WxResultEvent handlers can act on a fully
        // built activity.
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters from EventBus so later WeChat results are not delivered to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        shareParcelable = null
        cardUri = null
    }

    /**
     * Delivered on the main thread. Only a successful result finishes and reports, and a failed
     * one leaves the sheet as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WxResultEvent) {
        if (event.ok) {
            finish()
            reportShare()
        }
    }

    /**
     * Completion callback from the base class for non-WeChat shares. It finishes and reports in
     * the same order as onEvent.
     */
    override fun onShareComplete() {
        super.onShareComplete()
        finish()
        reportShare()
    }

    /**
     * Fills a Qzone Bundle according to the item type, with req_type always 1. A Link sends its
     * url as the title and its title as the targetUrl, with an empty image list. A Post adds its
     * cover only when the cover is non-empty.
     */
    fun shareToQQ() {
        val OPEN_REQ_TYPE_APP = 1
        val params = Bundle()
        when (shareParcelable) {
            is Post -> {
                val data = shareParcelable as Post
                with(params) {
                    putInt("req_type", OPEN_REQ_TYPE_APP)
                    putString("title", data.title)
                    putString("summary", data.excerpt)
                    putString("targetUrl", data.postUrl ?: DEFAULT_SHARE_URL)
                    if (!TextUtils.isEmpty(data.coverImg)) {
                        putStringArrayList("imageUrl", arrayListOf(data.coverImg))
                    }
                }
            }
            is Column -> {
                val data = shareParcelable as Column
                with(params) {
                    when (data.type) {
                        1 -> {
                            putInt("req_type", OPEN_REQ_TYPE_APP)
                            putString("title", getString(R.string.share_suggest, data.name))
                            putString("summary", data.description)
                            putString("targetUrl", data.authorUrl ?: DEFAULT_SHARE_URL)
                            putStringArrayList("imageUrl", arrayListOf(data.avatarImg))
                        }
                        0 -> {
                            putInt("req_type", OPEN_REQ_TYPE_APP)
                            putString("title", getString(R.string.share_suggest, data.name))
                            putString("summary", data.description)
                            putString("targetUrl", data.postUrl ?: DEFAULT_SHARE_URL)
                            putStringArrayList("imageUrl", arrayListOf(data.icon))
                        }
                    }
                }
            }
            is Link -> {
                val data = shareParcelable as Link
                with(params) {
                    putInt("req_type", OPEN_REQ_TYPE_APP)
                    putString("title", data.url)
                    putString("summary", "")
                    putString("targetUrl", data.title)
                    putStringArrayList("imageUrl", Lists.newArrayList())
                }
            }
            else -> {
                if (shareString != null) {
                    val keyword = shareString as String
                    with(params) {
                        putInt("req_type", OPEN_REQ_TYPE_APP)
                        putString("title", getString(R.string.share_suggest, keyword))
                        putString("summary", getString(R.string.share_what_you_need_is_here))
                        putString("targetUrl", "https://www.newsportal.example/tags/$keyword")
                        putStringArrayList("imageUrl", Lists.newArrayList())
                    }
                }
            }
        }
        // An empty Bundle, from a Column whose type is neither 0 nor 1 or from a null shareString,
        // skips the Qzone call and the report. Analytics, record and finish still run.
        // tencentInstance must be non-null once params are filled.
        if (params.size() > 0) {
            tencentInstance!!.shareToQzone(this, params, this)
            reportShare()
        }
        Analytics.track("SharePage_List","ClickShareLinkButton","QQZone")
        coreService.record(shareParcelable)
        finish()
    }

    /**
     * Topic and vote Posts go out as a WeChat mini-program on a background thread and finish
     * later. Everything else goes out as a webpage with scene argument 0, where
     * shareToWeChatMoment passes 1.
     */
    fun shareToWeChat() {
        var shouldFinish = true
        when (shareParcelable) {
            is Post -> {
                val data = shareParcelable as Post
                when (data.featureType) {
                    in arrayOf("topic", "vote") -> {
                        // The callable builds and sends the request. It must run off the main
                        // thread because the cover is loaded with a blocking Glide get().
                        val single = Single
                                .fromCallable(object : Callable<SendMessageToWX.Req> {
                                    override fun call(): SendMessageToWX.Req {
                                        val req = SendMessageToWX.Req()
                                        req.scene = SendMessageToWX.Req.WXSceneSession
                                        with(WXMediaMessage()) {
                                            val miniProgramObject = WXMiniProgramObject()
                                            miniProgramObject.userName = "gh_placeholder"
                                            // For featureType "topic" and id 42 the path becomes
                                            // "pages/topic-detail/topic-detail?id=42". Any other
                                            // featureType reaching here gets the vote-detail path,
                                            // and webpageUrl reuses the same string.
                                            miniProgramObject.path = "${if (data.featureType == "topic") "pages/topic-detail/topic-detail?id=" else "pages/vote-detail/vote-detail?id="}${data.id}"
                                            miniProgramObject.webpageUrl = miniProgramObject.path
                                            mediaObject = miniProgramObject
                                            setThumbImage(BitmapFactory.decodeResource(resources, R.drawable.appso_mine))
                                            // Replaces the thumbData just set from the bundled
                                            // drawable with the compressed cover bitmap. A failed
                                            // cover load throws, and the send is skipped.
                                            thumbData = ImageUtils.compress(ImageLoader.with(this@ShareActivity)
                                                    .asBitmap()
                                                    .load(data.coverImg)
                                                    .submit()
                                                    .get())
                                            title = data.title
                                            req.message = this
                                        }
                                        // The request is sent inside the callable, so sending
                                        // happens on the io thread, and any exception reaches the
                                        // error consumer (toast plus log).
                                        WxShareHelper.sendRequest(req, this@ShareActivity);
                                        return req
                                    }
                                })
                        val dialog = ProgressDialog2(this)
                        // The dialog is shown on subscribe. ShareDismissAction then dismisses it
                        // and finishes the activity after success or error.
                        addDisposable(single
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(ShowProgressConsumer(dialog))
                                .doFinally(ShareDismissAction(dialog, this))
                                .subscribe(Functions.emptyConsumer(), Consumer {
                                    ToastUtils.show(it.message, this)
                                    ErrorLogger.log("ShareActivity", it)
                                }))
                        // Keeps the sheet open while the background send runs, because
                        // ShareDismissAction finishes it instead.
                        shouldFinish = false
                    }
                    else -> {
                        WxShareHelper.shareWebpage(data.postUrl ?: DEFAULT_SHARE_URL,
                                data.title, data.excerpt, compressIconToJpeg(this), 0, this)
                    }
                }
            }
            is Column -> {
                val data = shareParcelable as Column
                when (data.type) {
                    1 -> {
                        WxShareHelper.shareWebpage(data.authorUrl ?: DEFAULT_SHARE_URL,
                                getString(R.string.share_suggest, data.name),
                                data.signature, compressIconToJpeg(this), 0, this)
                    }
                    0 -> {
                        WxShareHelper.shareWebpage(data.postUrl ?: DEFAULT_SHARE_URL,
                                getString(R.string.share_suggest, data.name),
                                data.description, compressIconToJpeg(this), 0, this)
                    }
                }
            }
            is Link -> {
                val data = shareParcelable as Link
                WxShareHelper.shareWebpage(data.title,
                        data.url, "", compressIconToJpeg(this),
                        0, this)
            }
            else -> {
                if (shareString != null) {
                    val keyword = shareString as String
                    WxShareHelper.shareWebpage("https://www.newsportal.example/tags/$keyword",
                            getString(R.string.share_suggest, keyword),
                            getString(R.string.share_what_you_need_is_here),
                            compressIconToJpeg(this),
                            0, this)
                }
            }
        }
        Analytics.track("SharePage_List", "ClickShareLinkButton", "WeChatFriend")
        coreService.record(shareParcelable)
        if (shouldFinish) {
            finish()
        }
    }

    /**
     * Same branches as shareToWeChat, but every Post, including topics and votes, is sent as a
     * webpage with scene argument 1, and the sheet always finishes right away.
     */
    fun shareToWeChatMoment() {

        when (shareParcelable) {
            is Post -> {
                val data = shareParcelable as Post
                WxShareHelper.shareWebpage(data.postUrl ?: DEFAULT_SHARE_URL,
                        data.title, data.excerpt, compressIconToJpeg(this), 1, this)
            }
            is Column -> {
                val data = shareParcelable as Column
                when (data.type) {
                    1 -> {
                        WxShareHelper.shareWebpage(data.authorUrl ?: DEFAULT_SHARE_URL,
                                getString(R.string.share_suggest, data.name),
                                data.signature, compressIconToJpeg(this), 1, this)
                    }
                    0 -> {
                        WxShareHelper.shareWebpage(data.postUrl ?: DEFAULT_SHARE_URL,
                                getString(R.string.share_suggest, data.name),
                                data.description, compressIconToJpeg(this), 1, this)
                    }
                }
            }
            is Link -> {
                val data = shareParcelable as Link
                WxShareHelper.shareWebpage(data.title,
                        data.url, "", compressIconToJpeg(this),
                        1, this)
            }
            else -> {
                if (shareString != null) {
                    val keyword = shareString as String
                    WxShareHelper.shareWebpage("https://www.newsportal.example/tags/$keyword",
                            getString(R.string.share_suggest, keyword),
                            getString(R.string.share_what_you_need_is_here),
                            compressIconToJpeg(this),
                            1, this)
                }
            }
        }
        Analytics.track("SharePage_List", "ClickShareLinkButton", "WechatPYQ")
        coreService.record(shareParcelable)
        finish()
    }

    /**
     * Does nothing at all, not even analytics, record or finish, when weiboApi is null. Each
     * branch builds a WeiboMultiMessage with text, plus a webpage card that uses the bundled
     * launcher icon as its thumbnail.
     */
    fun shareToWeibo() {
        if (weiboApi == null) {
            return
        }
        when (shareParcelable) {
            is Post -> {
                val data = shareParcelable as Post
                val weiboMessage = WeiboMultiMessage()
                val mediaObject = WebpageObject().apply {
                    setThumbImage(BitmapFactory.decodeResource(resources, R.mipmap.renmerel))
                    title = data.title
                    description = data.excerpt
                    actionUrl = data.postUrl ?: DEFAULT_SHARE_URL
                }
                weiboMessage.mediaObject = mediaObject
                val textObject = TextObject().apply {
                    text = "${data.title}(分享自 @资讯君)"
                }
                weiboMessage.textObject = textObject
                weiboApi?.shareMessage(weiboMessage, false)
            }
            is Column -> {
                val data = shareParcelable as Column
                when (data.type) {
                    1 -> {
                        val weiboMessage = WeiboMultiMessage()
                        val textObject = TextObject().apply {
                            // The three %s take name, subscribedCount and sharePostCount in that
                            // order. For example, a Column with 120 subscribers and a
                            // sharePostCount of 8 shows 120 and then 8.
                            text = String.format("推荐你关注：%s\n已有 %s 人关注，发布了 %s 篇文章",
                                    data.name, data.subscribedCount, sharePostCount)
                        }
                        weiboMessage.textObject = textObject
                        // The card points at shareLatestPost rather than at the Column. Without it
                        // the message is text only, and the extra line is not appended.
                        shareLatestPost?.let {
                            val mediaObject = WebpageObject().apply {
                                setThumbImage(BitmapFactory.decodeResource(resources, R.mipmap.renmerel))
                                title = it.title
                                description = it.excerpt
                                actionUrl = it.postUrl ?: DEFAULT_SHARE_URL
                            }
                            weiboMessage.mediaObject = mediaObject
                            textObject.text += "\nTA 最新的一篇文章："
                        }
                        weiboApi?.shareMessage(weiboMessage, false)
                    }
                    0 -> {
                        val weiboMessage = WeiboMultiMessage()
                        val textObject = TextObject().apply {
                            text = String.format("推荐你看：%s(分享自 @资讯君)", data.name)
                        }
                        weiboMessage.textObject = textObject
                        shareLatestPost?.let {
                            val mediaObject = WebpageObject().apply {
                                setThumbImage(BitmapFactory.decodeResource(resources, R.mipmap.renmerel))
                                title = it.title
                                description = it.excerpt
                                actionUrl = it.postUrl ?: DEFAULT_SHARE_URL
                            }
                            weiboMessage.mediaObject = mediaObject
                            textObject.text += "\n最新的一篇文章："
                        }
                        weiboApi?.shareMessage(weiboMessage, false)
                    }
                }
            }
            is Link -> {
                val data = shareParcelable as Link
                val weiboMessage = WeiboMultiMessage()
                val mediaObject = WebpageObject().apply {
                    setThumbImage(BitmapFactory.decodeResource(resources, R.mipmap.renmerel))
                    // As in the other share methods, the Link's url fills the title and its title
                    // fills the action URL.
                    title = data.url
                    actionUrl = data.title
                }
                weiboMessage.mediaObject = mediaObject
                val textObject = TextObject().apply {
                    text = "${data.url}(分享自 @资讯君)"
                }
                weiboMessage.textObject = textObject
                weiboApi?.shareMessage(weiboMessage, false)
            }
            else -> {
                // A null shareString sends nothing here, but the lines after the when still record
                // and finish.
                if (shareString != null) {
                    val keyword = shareString as String
                    val weiboMessage = WeiboMultiMessage()
                    val textObject = TextObject().apply {
                        text = String.format("推荐你看：%s", keyword)
                    }
                    weiboMessage.textObject = textObject
                    shareLatestPost?.let {
                        val mediaObject = WebpageObject().apply {
                            setThumbImage(BitmapFactory.decodeResource(resources, R.mipmap.renmerel))
                            title = it.title
                            description = it.excerpt
                            actionUrl = it.postUrl ?: DEFAULT_SHARE_URL
                        }
                        weiboMessage.mediaObject = mediaObject
                        textObject.text += "\n最新的一篇文章："
                    }
                    weiboApi?.shareMessage(weiboMessage, false)
                }
            }
        }
        Analytics.track("SharePage_List","ClickShareLinkButton","Weibo")
        coreService.record(shareParcelable)
        finish()
    }

    /**
     * Builds one plain-text line, "name @...(url)". For example, a Post titled "Hello" with a null
     * postUrl gets DEFAULT_SHARE_URL inside the parentheses. A Link shares only its title.
     */
    fun shareMore() {
        var share: String? = null
        val data = shareParcelable
        when (data) {
            is Post ->
                share = String.format("%s @资讯君(%s)", data.title, data.postUrl ?: DEFAULT_SHARE_URL)
            is Column -> {
                when (data.type) {
                    1 ->
                        share = String.format("%s @资讯君(%s)", data.name, data.authorUrl ?: DEFAULT_SHARE_URL)
                    // A Column whose type is neither 0 nor 1 leaves share null, so no chooser
                    // opens.
                    0 ->
                        share = String.format("%s @资讯君(%s)", data.name, data.postUrl ?: DEFAULT_SHARE_URL)
                }
            }
            is Link ->
                share = data.title
            else -> {
                if (shareString != null) {
                    val keyword = shareString as String
                    share = String.format("%s @资讯君(%s)", keyword, "https://www.newsportal.example/tags/$keyword")
                }
            }
        }
        if (share != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, share)
            // The ACTION_SEND intent starts only if some app resolves it, which avoids an
            // ActivityNotFoundException. The share is reported only after the start.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
                reportShare()
            }
        }
        Analytics.track("SharePage_List","ClickShareLinkButton","More")
        coreService.record(shareParcelable)
        // Runs even when nothing was sent.
        finish()
    }

    companion object {
        /**
         * Matched in onActivityResult.
         */
        private const val requestCode = 0
        /**
         * Fallback target whenever an item's URL is null.
         */
        private const val DEFAULT_SHARE_URL = "http://www.newsportal.example"
        /**
         * Decodes the bundled launcher icon and encodes it as JPEG at quality 100 for WeChat
         * thumbnails. Any exception, including a null decode, yields null because the catch is
         * empty. The byte array is copied out before the finally block recycles the bitmap.
         */
        protected fun compressIconToJpeg(ctx: Context): ByteArray? {
            var stream: ByteArrayOutputStream? = null;
            var icon: Bitmap? = null;
            var data: ByteArray? = null;
            try {
                icon = BitmapFactory.decodeResource(ctx.resources, R.mipmap.renmerel);
                stream = ByteArrayOutputStream()
                icon.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
                data = stream.toByteArray()
            }
            catch (e: Exception) {
            }
            finally {
                // The stream is closed and the bitmap recycled on every path, and errors from
                // either step are ignored.
                try {
                    stream?.close()
                }
                catch (e: IOException) {
                }
                try {
                    icon?.recycle()
                }
                catch (e: Exception) {
                }
            }
            return data
        }
    }
}
