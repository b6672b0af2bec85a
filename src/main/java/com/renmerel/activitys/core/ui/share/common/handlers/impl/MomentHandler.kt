/*
 * Shares content to WeChat through WxHelper.shareWebpage. Each of the four content types is turned
 * into a URL, title, description and thumbnail bytes, and the same fixed numeric argument is
 * always passed. Posts and links fetch their thumbnails inside viewModel.ioScope. Columns and text
 * use the default thumbnail and run on the caller's thread. Every method returns true right away.
 * Exceptions inside the launched blocks are caught there and never reach the caller.
 */
package com.renmerel.activitys.core.ui.share.common.handlers.impl

import android.content.Context
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.MediaItem
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.ui.share.common.ShareViewModel
import com.renmerel.activitys.core.ui.share.common.handler.ShareHandler
import com.renmerel.activitys.core.ui.share.common.handler.ShareImageLoader
import com.renmerel.android.common.wx.WxHelper
import kotlinx.coroutines.launch

class MomentHandler(
    viewModel: ShareViewModel,
    ctx: Context
) : ShareHandler(viewModel, ctx) {
    /**
     * A post with no postUrl falls back to the site URL. The cover image is downloaded inside the
     * coroutine before sharing.
     */
    override fun sharePost(data: Post): Boolean {
        viewModel.ioScope.launch {
            try {
                WxHelper.shareWebpage(
                    data.postUrl ?: ShareImageLoader.INSTANCE.siteUrl,
                    data.title,
                    data.excerpt,
                    ShareImageLoader.INSTANCE.getImageBytesFromUrl(data.coverImg, context),
                    1,
                    context
                )
            } catch (throwable: Throwable) {

            }
        }
        // This is returned before the launched share has finished.
        return true
    }

    /**
     * Both column types use share_suggest, formatted with the name, as the title. Type 0 links
     * postUrl with description, and type 1 links authorUrl with signature. Any other type shares
     * nothing but still returns true.
     */
    override fun shareColumn(data: Column): Boolean {
        when (data.type) {
            0 -> {
                WxHelper.shareWebpage(
                    data.postUrl ?: ShareImageLoader.INSTANCE.siteUrl,
                    context.getString(R.string.share_suggest, data.name),
                    data.description,
                    ShareImageLoader.INSTANCE.getDefaultThumbnailBytes(context),
                    1,
                    context
                )
            }
            1 -> {
                WxHelper.shareWebpage(
                    data.authorUrl ?: ShareImageLoader.INSTANCE.siteUrl,
                    context.getString(R.string.share_suggest, data.name),
                    data.signature,
                    ShareImageLoader.INSTANCE.getDefaultThumbnailBytes(context),
                    1,
                    context
                )
            }
        }
        return true
    }

    /**
     * The tag is appended to the tag URL as it stands, and it also fills the title.
     */
    override fun shareText(data: String): Boolean {
        WxHelper.shareWebpage(
            "https://www.share-site.example/tags/" + data,
            context.getString(R.string.share_suggest, data),
            context.getString(R.string.share_what_you_need_is_here),
            ShareImageLoader.INSTANCE.getDefaultThumbnailBytes(context),
            1,
            context
        )
        return true
    }

    /**
     * The thumbnail is built from the media item inside the coroutine.
     */
    override fun shareLink(data: MediaItem): Boolean {
        viewModel.ioScope.launch {
            try {
                WxHelper.shareWebpage(
                    data.subtitle,
                    data.title,
                    data.url,
                    ShareImageLoader.INSTANCE.getThumbnailBytes(data, context),
                    1,
                    context
                )
            } catch (throwable: Throwable) {

            }
        }
        return true
    }

}
