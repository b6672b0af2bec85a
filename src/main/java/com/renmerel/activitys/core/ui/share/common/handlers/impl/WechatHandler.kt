/*
 * Sends the four kinds of share content through the WeChat SDK. Columns, tags and links go out as
 * webpage cards via WxHelper.shareWebpage. Posts go out either as a webpage card or, for topic and
 * vote posts, as a mini program request built here and sent with WxHelper.sendReq. Image-loading
 * work runs as coroutines on viewModel.ioScope and reports back only through view model LiveData
 * with postValue, while shareColumn and shareText call the helper directly on the calling thread.
 * Every method returns true once the share is sent or launched, not when it completes.
 */
package com.renmerel.activitys.core.ui.share.common.handlers.impl

import android.content.Context
import android.graphics.BitmapFactory
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.MediaItem
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.share.common.ShareViewModel
import com.renmerel.activitys.core.ui.share.common.handler.ShareHandler
import com.renmerel.activitys.core.ui.share.common.handler.ShareImageLoader
import com.renmerel.activitys.core.util.BitmapUtil
import com.renmerel.android.common.wx.WxHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import app.log.Logger
import kotlinx.coroutines.launch

class WechatHandler(viewModel: ShareViewModel, ctx: Context) :
    ShareHandler(viewModel, ctx) {
    /**
     * Type 0 shares the column's post page with its description, and type 1 shares the author page
     * with its signature. Each falls back to siteUrl when its URL is null. Any other type sends
     * nothing yet still returns true.
     */
    override fun shareColumn(data: Column): Boolean {
        when (data.type) {
            0 -> WxHelper.shareWebpage(
                data.postUrl ?: ShareImageLoader.INSTANCE.siteUrl,
                context.getString(R.string.share_suggest, data.name),
                data.description,
                ShareImageLoader.INSTANCE.getDefaultThumbnailBytes(context),
                0,
                context
            )
            1 -> WxHelper.shareWebpage(
                data.authorUrl ?: ShareImageLoader.INSTANCE.siteUrl,
                context.getString(R.string.share_suggest, data.name),
                data.signature,
                ShareImageLoader.INSTANCE.getDefaultThumbnailBytes(context),
                0,
                context
            )
        }
        return true
    }

    override fun sharePost(h: Post): Boolean {
        // Topics and votes are shared as a mini program card
        if (h.featureType == "topic" || h.featureType == "vote") {
            // Loading the cover below blocks, so the whole request is built inside ioScope. The
            // loading flag is raised first and cleared after the outer try.
            viewModel.ioScope.launch {
                viewModel.loading.postValue(true)
                try {
                    val req = SendMessageToWX.Req()
                    // Targets a chat session scene.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    val msg = WXMediaMessage()
                    val webpage = WXMiniProgramObject()
                    webpage.userName = "YOUR_MINI_PROGRAM_USER_NAME"
                    // The post id is appended as a query parameter, so a vote with id 42 gives the
                    // vote-detail path ending in ?id=42.
                    webpage.path = if (h.featureType == "topic") {
                        "pages/topic-detail/topic-detail?id=${h.id}"
                    } else {
                        "pages/vote-detail/vote-detail?id=${h.id}"
                    }
                    webpage.webpageUrl = webpage.path
                    msg.mediaObject = webpage
                    // The bundled drawable is set first, but the cover bitmap assigned to
                    // thumbData below overwrites it. If the cover load throws, the bundled
                    // drawable is kept.
                    msg.setThumbImage(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.appso_mine
                        )
                    )

                    try {
                        // submit().get() blocks this coroutine until Glide finishes decoding the
                        // cover, and the compressed bytes then become the thumbnail.
                        val bitmap = GlideApp.with(context).asBitmap().load(h.coverImg).submit().get()
                        msg.thumbData = BitmapUtil.compressor.compress(bitmap)
                    } catch (e: Exception) {
                        Logger.error("app.core", e)
                    }

                    msg.title = h.title
                    req.message = msg

                    // Any throw while building or sending falls to the outer catch, which toasts
                    // its message.
                    WxHelper.sendReq(req, context)
                } catch (e: Throwable) {
                    // Runs off the main thread, so the value is posted like the other calls.
                    viewModel.stringToast.postValue(e.message)
                    Logger.error("app.core", e)
                }
                // These are posted after the try, so the spinner is cleared and closeActivity is
                // signalled whether or not the send failed.
                viewModel.loading.postValue(false)
                viewModel.closeActivity.postValue(true)
            }
        } else {
            // Other posts go out as a webpage card, with the cover-image lookup done off the
            // calling thread. A failure here is swallowed with no toast, loading change or close
            // signal.
            viewModel.ioScope.launch {
                try {
                    WxHelper.shareWebpage(
                        h.postUrl ?: ShareImageLoader.INSTANCE.siteUrl,
                        h.title,
                        h.excerpt,
                        ShareImageLoader.INSTANCE.getImageBytesFromUrl(h.coverImg, context),
                        0,
                        context
                    )
                } catch (e: Throwable) {
                    // failures are ignored
                }
            }
        }
        return true
    }

    override fun shareLink(h: MediaItem): Boolean {
        // Links follow the same pattern: the thumbnail comes from getThumbnailBytes for the item,
        // and errors are dropped silently.
        viewModel.ioScope.launch {
            try {
                WxHelper.shareWebpage(
                    h.subtitle,
                    h.title,
                    h.url,
                    ShareImageLoader.INSTANCE.getThumbnailBytes(h, context),
                    0,
                    context
                )
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
        return true
    }

    /**
     * The tag text is appended to a fixed tag URL path, so tag "ai" yields a link ending in
     * /tags/ai. The thumbnail is the bundled default.
     */
    override fun shareText(data: String): Boolean {
        WxHelper.shareWebpage(
            "https://www.news.example/tags/$data",
            context.getString(R.string.share_suggest, data),
            context.getString(R.string.share_what_you_need_is_here),
            ShareImageLoader.INSTANCE.getDefaultThumbnailBytes(context),
            0,
            context
        )
        return true
    }
}
