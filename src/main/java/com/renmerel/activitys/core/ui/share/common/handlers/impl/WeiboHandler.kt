/*
 * Builds WeiboMultiMessage objects for columns, posts, links and tags and hands them to
 * viewModel.shareWeiboMessage instead of calling the SDK to send them. Column and text shares are
 * built synchronously and set with value, which LiveData only allows on the main thread. Post and
 * link shares load their thumbnail on viewModel.ioScope and use postValue. When the view model
 * holds a latest post, column and tag shares attach it as a webpage card and append an
 * introductory line to the text. Every method returns false.
 */
package com.renmerel.activitys.core.ui.share.common.handlers.impl

import android.content.Context
import android.graphics.BitmapFactory
import com.renmerel.activitys.core.MipmapRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.MediaItem
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.ui.share.common.ShareViewModel
import com.renmerel.activitys.core.ui.share.common.handler.ShareHandler
import com.renmerel.activitys.core.ui.share.common.handler.ShareImageLoader
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import kotlinx.coroutines.launch

class WeiboHandler(viewModel: ShareViewModel, ctx: Context) :
    ShareHandler(viewModel, ctx) {
    /**
     * Each type gets a text object first, and the latest-post card is optional, so a null
     * latestPost leaves a text-only message. Types other than 0 or 1 publish a message with
     * neither object set.
     */
    override fun shareColumn(data: Column): Boolean {
        val weiboMessage = WeiboMultiMessage()
        when (data.type) {
            0 -> {
                val textObject = TextObject().apply {
                    text = "推荐你看：${data.name}(分享自 @示例媒体)"
                }
                weiboMessage.textObject = textObject
                // The card uses the app's mipmap as its thumbnail rather than the post's cover, so
                // nothing has to be loaded here.
                val p = viewModel.latestPost
                if (p != null) {
                    val webpage = WebpageObject().apply {
                        setThumbImage(
                            BitmapFactory.decodeResource(
                                context.resources,
                                MipmapRes.renmerel
                            )
                        )
                        title = p.title
                        description = p.excerpt
                        actionUrl = p.postUrl ?: ShareImageLoader.INSTANCE.siteUrl
                    }
                    weiboMessage.mediaObject = webpage
                    // Text is appended only inside this branch, so the trailing line always
                    // introduces an attached card.
                    weiboMessage.textObject.text += "\n最新的一篇文章："
                }
            }
            1 -> {
                val textObject = TextObject().apply {
                    // For example, a column named X with subscribedCount 120 and postCount 8
                    // yields two lines, the second carrying 120 and 8.
                    text =
                        "推荐你关注：${data.name}\n已有 ${data.subscribedCount} 人关注，发布了 ${viewModel.postCount} 篇文章"
                }
                weiboMessage.textObject = textObject
                val p = viewModel.latestPost
                if (p != null) {
                    val webpage = WebpageObject().apply {
                        setThumbImage(
                            BitmapFactory.decodeResource(
                                context.resources,
                                MipmapRes.renmerel
                            )
                        )
                        title = p.title
                        description = p.excerpt
                        actionUrl = p.postUrl ?: ShareImageLoader.INSTANCE.siteUrl
                    }
                    weiboMessage.mediaObject = webpage
                    weiboMessage.textObject.text += "\nTA 最新的一篇文章："
                }
            }
        }

        // This is set with value, so the method must run on the main thread; the post and link
        // paths use postValue instead.
        viewModel.shareWeiboMessage.value = weiboMessage
        return false
    }

    /**
     * Runs on ioScope because the cover is turned into a bitmap from its URL. actionUrl falls back
     * to siteUrl when postUrl is null. Any failure drops the share, and nothing is posted to
     * shareWeiboMessage.
     */
    override fun sharePost(h: Post): Boolean {
        viewModel.ioScope.launch {
            try {
                val weiboMessage = WeiboMultiMessage()
                val webpage = WebpageObject().apply {
                    setThumbImage(ShareImageLoader.INSTANCE.loadBitmapFromUrl(h.coverImg, context))
                    title = h.title
                    description = h.excerpt
                    actionUrl = h.postUrl ?: ShareImageLoader.INSTANCE.siteUrl
                }
                weiboMessage.mediaObject = webpage
                val textObject = TextObject().apply {
                    text = "${h.title}(分享自 @示例媒体)"
                }
                weiboMessage.textObject = textObject
                viewModel.shareWeiboMessage.postValue(weiboMessage)
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
        return false
    }

    override fun shareLink(h: MediaItem): Boolean {
        viewModel.ioScope.launch {
            try {
                val weiboMessage = WeiboMultiMessage()
                val webpage = WebpageObject().apply {
                    // The thumbnail comes from loadBitmap for the item. The card has no
                    // description, and failures are swallowed without posting anything.
                    setThumbImage(ShareImageLoader.INSTANCE.loadBitmap(h, context))
                    title = h.title
                    actionUrl = h.subtitle
                }
                weiboMessage.mediaObject = webpage
                val textObject = TextObject().apply {
                    text = "${h.title}(分享自 @示例媒体)"
                }
                weiboMessage.textObject = textObject
                viewModel.shareWeiboMessage.postValue(weiboMessage)
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
        return false
    }

    /**
     * Mirrors column type 0 using the raw tag text. The latest-post card and its lead-in line are
     * added only when latestPost is non-null.
     */
    override fun shareText(data: String): Boolean {
        val weiboMessage = WeiboMultiMessage()
        val textObject = TextObject().apply {
            text = "推荐你看：$data"
        }
        weiboMessage.textObject = textObject
        val p = viewModel.latestPost
        if (p != null) {
            val webpage = WebpageObject().apply {
                setThumbImage(BitmapFactory.decodeResource(context.resources, MipmapRes.renmerel))
                title = p.title
                description = p.excerpt
                actionUrl = p.postUrl ?: ShareImageLoader.INSTANCE.siteUrl
            }
            weiboMessage.mediaObject = webpage
            weiboMessage.textObject.text += "\n最新的一篇文章："
        }
        viewModel.shareWeiboMessage.value = weiboMessage
        return false
    }
}
