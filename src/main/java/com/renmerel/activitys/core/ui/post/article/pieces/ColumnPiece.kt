/*
 * Shows a column's name, description, icon and follow button plus a row of its posts. onViewReady
 * reloads the column by the argument id, reports it to the parent fragment through reflection,
 * then requests page 0 of its posts and hands at most MAX_SIZE of them to renderColumn. The column
 * field is shared by that chain and by onEvent, which keeps its subscribed flag in step with
 * SubscribeChangedEvent. Tapping a post records it as read, greys its title and routes to the post
 * page.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import android.os.Bundle
import android.util.Log
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.SubscribeChangedEvent
import com.renmerel.activitys.core.ext.dp2pxInt
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.widget.SubscribeButton
import app.log.Logger
import app.router.Router
import app.ui.base.BaseFragment
import app.util.CollectionUtils
import app.util.ObjectUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 专栏信息和专栏文章列表 Piece
 */
class ColumnPiece : BaseFragment() {
    /**
     * Starts as the argument Column, or an empty one, and is then replaced by the loaded column;
     * onEvent compares incoming events against it.
     */
    private var column: Column? = null
    /**
     * Resolved through ARouter when the fragment is built; it supplies both the column and its
     * posts.
     */
    private val coreService = ARouter.getInstance().navigation(ICoreService::class.java)
    /**
     * Queried to mark titles already read, and written on each row tap.
     */
    private val readHistory = AppComponent.get().browsingHistoryTracker()


    override fun onArgumentsReceived(args: Bundle) {
        // A missing argument yields a default Column, so the column!!.id in onViewReady does not
        // throw; the request then uses whatever id that default holds.
        column = args.getParcelable<Column>("BUNDLE_KEY_ENTITY") ?: Column()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_more_column_post
    }

    override fun onViewReady() {
        super.onViewReady()

        // 修正 topMargin
        val columnInfoLl = findView(ViewIds.column_info_ll) as LinearLayout?
        val rlp = columnInfoLl!!.layoutParams as ViewGroup.MarginLayoutParams
        // Only the top margin is reset; the rest of the layout's margins are kept because the same
        // params object is written back.
        rlp.topMargin = 0
        columnInfoLl.layoutParams = rlp

        setGone(ViewIds.column_divider)

        // 加载专栏信息
        submit(
            coreService.loadColumn(column!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ c ->
                    column = c
                    // 通知父 Fragment 专栏信息已加载；没有父 Fragment 时记录异常
                    try {
                        // Looks up a public onColumnInfoLoaded(Column) on the parent's runtime
                        // class. A null parent (through !!), a missing method or a throwing call
                        // all land in the catch below, and the post request still runs.
                        val onColumnInfoLoaded = parentFragment!!::class.java.getMethod("onColumnInfoLoaded", Column::class.java)
                        onColumnInfoLoaded.invoke(parentFragment, column)
                    } catch (e: Exception) {
                        Logger.error("renmerel.core", e)
                    }
                    // 加载专栏文章
                    submit(coreService.loadPostsByColumn(column!!.id, 0)
                        .subscribeOn(Schedulers.io())
                        .map(ArticlePostExtractor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ posts ->
                            if (posts.size > 0) {
                                // Posts are requested only after the column info arrives, for page
                                // 0 of the loaded column's id. An empty result renders nothing.
                                // Otherwise the list goes through CollectionUtils.firstItems with MAX_SIZE.
                                renderColumn(column!!, CollectionUtils.firstItems(MAX_SIZE, posts))
                            }
                        }, { e -> Log.e("renmerel.core", "loadPostsByColumn failed", e) }))
                }, { e -> Log.e("renmerel.core", "loadColumn failed", e) }))

    }

    /** 渲染专栏信息和文章列表 */
    private fun renderColumn(column: Column, posts: List<Post>) {
        // The root is made visible only here, so an empty post list or a failed request leaves the
        // visibility its layout declares.
        setVisible(ViewIds.root)

        setBackgroundAll(null, ViewIds.root)
        // 专栏名称、描述
        setText2(ViewIds.name_tv, column.name)
        setText2(ViewIds.description_tv, column.description)
        // 专栏头像
        val iconIv = findView(ViewIds.icon_iv) as ImageView?
        GlideApp.with(this)
                .asDrawable()
                .load(column.icon)
                .into(iconIv!!)

        // 关注按钮
        val subscribeBtn = findView(ViewIds.follow_btn) as SubscribeButton?
        subscribeBtn!!.bind(column, SubscribeClickLogger)

        // 点击专栏信息区域
        findView(ViewIds.column_info_ll).setOnClickListener { Router.open("column", "column", column, activity) }

        // 专栏文章列表
        val childrenLayout = findView(ViewIds.children_ll) as LinearLayout?
        childrenLayout!!.removeAllViews()
        // The container is emptied just before this loop, so a repeat render replaces rows instead
        // of appending to them.
        for (p in posts) {
            // 渲染列表内容
            val item = LayoutInflater.from(context).inflate(R.layout.adapter_post_column_child, null)
            // Each row has a fixed width from the dimension resource and wraps its height; the
            // 12dp start margin applies to every row, the first included.
            val params = LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.adapter_post_column_child_width), ViewGroup.LayoutParams.WRAP_CONTENT)
            params.marginStart = dp2pxInt(requireContext(), 12f)
            childrenLayout.addView(item, params)

            // 封面
            val cover = item.findViewById<View>(ViewIds.cover_iv) as ImageView
            GlideApp.with(this)
                    .asBitmap()
                    .load(p.coverImg)
                    .into(cover)
            // 标题
            (item.findViewById<View>(ViewIds.title_tv) as TextView).text = p.title
            // 评论数量
            (item.findViewById<View>(ViewIds.comment_tv) as TextView).text = p.commentCount.toString()
            // 创建时间
            (item.findViewById<View>(ViewIds.create_tv) as TextView).text = p.createdAtReadable
            // 赞数量
            (item.findViewById<View>(ViewIds.handclap_tv) as TextView).text = p.anonymousLike.toString()
            // 标记为已读
            if (readHistory.isRecorded(p.id)) {
                // Titles of posts already in the browsing history start in the READED state.
                item.findViewById<ThemeTextView>(ViewIds.title_tv)!!.setState(ThemeTextView.State.READED)
            }

            // 点击行为
            // - 标记为已读
            // - 改变文章标题颜色
            // - 跳转到文章页
            item.setOnClickListener {
                // Recording first means a later render will show the post as read; the colour
                // change below covers the row already on screen, which is not rebuilt.
                readHistory.addBrowsingHistory(p.id)
                val titleTv = item.findViewById<TextView>(ViewIds.title_tv)!!
                titleTv.setTextColor(ContextCompat.getColor(it.context, ColorRes.blackA8))
                ARouter.getInstance()
                        .build("/app/post")
                        .withLong("POST_SSO_ID", p.id)
                        .navigation(activity)

            }

        }
    }

    companion object {
        /**
         * Limit handed to CollectionUtils.firstItems for the column's post row.
         */
        val MAX_SIZE = 5
    }

    /**
     * Opts into the base fragment's EventBus handling, which onEvent below depends on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeChangedEvent) {
        // Acts only when the event's column matches the shown one by Column's own equality; the
        // flag is copied onto the held instance before the button animates to it.
        if (ObjectUtils.equalsNullSafe(column, event.column)) {
            column!!.subscribed = event.column.subscribed
            val subscribeButton = findView(ViewIds.follow_btn) as SubscribeButton
            subscribeButton.setSubscribedAnimated(column, null)
        }
    }

}
