/*
 * Sorts home feed entries into row kinds and builds and fills a matching view holder for each.
 * getItemType reads each CategoryPost's category, type, displayStyle and advertisement fields to
 * choose a kind. onCreateViewHolder turns that kind into a holder. bindItem fills a whole row,
 * while bindPayloads updates only the follow button, clap count or comment count. The settings
 * showBorder, textSizeLevel and subscribeEnabled are read only when a holder is created, so their
 * setters affect only holders created after the call.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel

import android.content.Context
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import app.util.DisplayUtil
import app.util.ViewUtils
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.repository.service.IKtCoreService
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.AdViewHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.ColumnLinkHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.ColumnPostHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.DsPostHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.LabViewHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.NormalPostHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.PostViewHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.VideoPostHolder
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.VideoViewHolder
import com.renmerel.activitys.core.ui.widget.SubscribeButton
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The context is held only until the adapter leaves its RecyclerView.
 */
open class HomeListAdapter(list: MutableList<CategoryPost>,
                      view: RecyclerView?,
                      private var context: Context?)
    : BaseListAdapter<CategoryPost>(list) {

    companion object {
        /**
         * These row kinds are shared by getItemType and onCreateViewHolder, so both must agree on
         * every value.
         */
        private const val TYPE_DEFAULT = 0
        private var TYPE_LARGE_IMAGE = 1
        private var TYPE_DASHENG = 2
        private var TYPE_ADVERTISEMENT = 4
        private var TYPE_VIDEO = 5
        private var TYPE_COLUMN = 6
        private var TYPE_FEATURE = 7
        private var TYPE_INTERACTIVE = 8

        /**
         * Each payload is a distinct Any instance, which equals only itself, so a payload can only
         * be matched by passing this exact object.
         */
        val PAYLOAD_SUBSCRIBE = Any()
        val PAYLOAD_HANDCLAP = Any()
        val PAYLOAD_EXPAND = Any()

        var EXTRA_TYPE_FIRST = 10
            private set
        var EXTRA_TYPE_SECOND = 11
            private set
        var EXTRA_TYPE_THIRD = 12
            private set

        /**
         * Both filters draw translucent black over the source, at alpha 25 and 50 out of 255, for
         * a light or dark tint.
         */
        val LIGHT_FILTER: ColorFilter = PorterDuffColorFilter(Color.argb(25, 0, 0, 0), PorterDuff.Mode.SRC_OVER)
        val DARK_FILTER: ColorFilter = PorterDuffColorFilter(Color.argb(50, 0, 0, 0), PorterDuff.Mode.SRC_OVER)
    }

    private var showBorder = false
    private var subscribeEnabled: Boolean = true
    private var compact: Boolean = false
    private var textSizeLevel: Int = 0

    init {
        val service: ICoreService = ARouter.getInstance().navigation(IKtCoreService::class.java)
        setFlagBits(1, 0)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return -1
    }

    override fun getItemType(i: Int, post: CategoryPost): Int {
        // In compact mode every entry becomes TYPE_VIDEO whatever its fields say.
        if (!compact) {
            // The order of checks decides ties: an ad entry with category "post" and type "video"
            // gets TYPE_VIDEO, not TYPE_ADVERTISEMENT.
            if (post.category == "post" && post.type == "dasheng") {
                return TYPE_DASHENG
            }
            if (post.category == "post" && post.type == "video") {
                return TYPE_VIDEO
            }
            if (post.category == "post" && post.type == "post" && post.displayStyle == "large_image") {
                return TYPE_LARGE_IMAGE
            }
            if (post.category == "feature") {
                return TYPE_FEATURE
            }

            // A null advertisement makes the type null, which is not in the list, so such entries
            // fall through to the checks below.
            if (post.isAdvertisement && post.advertisement?.type in listOf("video", "url")) {
                return TYPE_ADVERTISEMENT
            }

            // These are the fallbacks: category "column" comes first, then type "interactive", and
            // anything else is a normal post.
            return when {
                post.category == "column" -> TYPE_COLUMN
                post.type == "interactive" -> TYPE_INTERACTIVE
                else -> TYPE_DEFAULT
            }
        } else {
            return TYPE_VIDEO
        }
    }

    override fun bindItem(vh: BaseViewHolder, item: CategoryPost, i: Int, viewType: Int) {
        // A missing post is replaced by an empty Post, so PostViewHolder.bind always gets a
        // non-null value.
        val post = item.post ?: Post()
        (vh as? PostViewHolder)?.bind(post)

        if (vh is LabViewHolder) {
            // Feature rows get a 38dp top margin, converted to pixels with the adapter's context.
            vh.itemView?.let { ViewUtils.setMarginTop(DisplayUtil.dipToPx(38f, context), it) }
        }
    }

    override fun bindPayloads(vh: BaseViewHolder, item: CategoryPost, i: Int, viewType: Int, payloads: List<Any>) {
        payloads.forEach { payload ->
            when {
                // The subscribe payload is honoured only for column rows. A Column is built from
                // the item's id and subscription flag so the follow button can animate to that
                // state.
                item.category == "column" && payload == PAYLOAD_SUBSCRIBE -> {
                    val column = Column().apply {
                        id = item.id
                        type = 0
                        subscribed = item.post.isColumnSubscribed
                    }
                    (vh.findCachedView(R.id.follow_btn) as SubscribeButton)
                            .setSubscribedAnimated(column, null)
                }
                // The clap payload rewrites the count text from the post's anonymousLike value.
                payload == PAYLOAD_HANDCLAP -> vh.setText(R.id.handclap_tv, item.post.anonymousLike.toString())
                // The expand payload refreshes only NormalPostHolder rows, and other holders
                // ignore it.
                payload === PAYLOAD_EXPAND -> (vh as? NormalPostHolder)?.updateCommentCount()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Large-image posts use the video holder factory. Dasheng holders take the border flag and
        // video holders take the compact flag. Every PostViewHolder then gets the text size level
        // and the history flag.
        val vh: BaseViewHolder = when (viewType) {
            TYPE_LARGE_IMAGE -> VideoViewHolder.FACTORY.create(parent)
            TYPE_COLUMN -> ColumnPostHolder.factory.create(parent)
            TYPE_DASHENG -> DsPostHolder.factory.create(parent).apply { setShowCover(showBorder) }
            TYPE_VIDEO -> VideoPostHolder.factory2.create(parent).apply { setHighlighted(compact) }
            TYPE_INTERACTIVE -> ColumnLinkHolder.factory.create(parent)
            TYPE_ADVERTISEMENT -> AdViewHolder.FACTORY.create(parent)
            TYPE_FEATURE -> LabViewHolder.FACTORY.create(parent)
            TYPE_DEFAULT -> NormalPostHolder.factory.create(parent)
            else -> super.onCreateViewHolder(parent, viewType) as BaseViewHolder
        }
        (vh as? PostViewHolder)?.listType = textSizeLevel
        (vh as? PostViewHolder)?.setRecordHistory(subscribeEnabled)
        return vh
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Dropping the context here keeps the adapter from holding it after the list is gone.
        context = null
    }

    fun setSubscribeEnabled(enabled: Boolean) {
        this.subscribeEnabled = enabled
    }

    fun setShowBorder(show: Boolean) {
        showBorder = show
    }

    fun setHighlighted(highlight: Boolean) {
    }

    /**
     * Compact mode affects both the row kind chosen in getItemType and the highlight set on new
     * video holders.
     */
    fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    /**
     * The level is stored only. It becomes listType on each PostViewHolder created after this
     * call.
     */
    fun resolveLayoutRes(level: Int) {
        textSizeLevel = level
    }
}
