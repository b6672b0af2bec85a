/*
 * Lists articles related to one article, newest first, each as a row with cover, title and a
 * column-and-date line. newInstance stores the article id, onArgumentsReceived reads it back, and
 * onViewReady requests the related articles, sorts them and inflates one row per item. An empty
 * list shows nothing, and a failed request is dropped by an empty error handler. Tapping a row
 * greys its title, records it as read, opens the post page and logs an analytics event.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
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
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import app.ui.base.BaseFragment
import app.util.BundleUtils
import app.util.DisplayUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 相关文章 Piece
 */
class RelatedArticlesPiece : BaseFragment() {

    companion object {
        /** 创建一个 Piece 实例 */
        fun newInstance(articleId: Long): RelatedArticlesPiece {
            val piece = RelatedArticlesPiece()
            piece.arguments = BundleUtils.createBundle("BUNDLE_KEY_ENTITY", articleId)
            return piece
        }
    }

    private var coreService = ARouter.getInstance().navigation(ICoreService::class.java)
    /**
     * Holds 0 until arguments arrive and -1 when the key is absent; either value is passed to the
     * request unchanged.
     */
    private var articleId: Long = 0

    override fun onArgumentsReceived(args: Bundle) {
        articleId = args.getLong("BUNDLE_KEY_ENTITY", -1L)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_related_articles
    }

    override fun onViewReady() {
        submit(coreService.loadRelatedArticles(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    items.sortWith(PostNewestFirstComparator)
                    // Sorting runs after observeOn, so it happens on the main thread and reorders
                    // the received list in place; an empty list leaves the root as the layout
                    // declares it.
                    if (items.size > 0) {
                        setVisible(ViewIds.root)
                        val readHistory = AppComponent.get().browsingHistoryTracker()
                        val articlesLl = findView(ViewIds.articles_ll) as LinearLayout?
                        for (item in items) {
                            // Inflated without a parent, so the LayoutParams built next are the
                            // ones applied at addView.
                            val convertView = LayoutInflater.from(activity).inflate(R.layout.post_related, null)
                            // Rows are full width and 80dp tall, with 12dp side margins and an
                            // 18dp gap below.
                            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(80f, context))
                            lp.leftMargin = DisplayUtil.dipToPx(12f, context)
                            lp.rightMargin = DisplayUtil.dipToPx(12f, context)
                            lp.bottomMargin = DisplayUtil.dipToPx(18f, context)
                            // articles_ll is not cleared first, so rows are appended to whatever
                            // it already holds.
                            articlesLl!!.addView(convertView, lp)

                            val coverIv = convertView.findViewById<View>(ViewIds.cover_iv) as ImageView
                            GlideApp.with(this)
                                    .asRoundedBitmap()
                                    .load(item.coverImg)
                                    .into(coverIv)

                            (convertView.findViewById<View>(ViewIds.title_tv) as TextView).text = item.title

                            if (readHistory.isRecorded(item.id)) {
                                convertView.findViewById<ThemeTextView>(ViewIds.title_tv)!!.setState(ThemeTextView.State.READED)
                            }

                            // Builds the info line prefix: a column name of "Tech" gives "Tech | "
                            // before the date, while an empty or null name leaves only the date.
                            val columnName = if (!TextUtils.isEmpty(item.compatColumnName)) item.compatColumnName + " | " else ""
                            // A null readable date throws here and stops the remaining rows from
                            // being built.
                            val createdDate = item.createdAtReadable!!
                            (convertView.findViewById<View>(ViewIds.info_tv) as TextView).text = columnName + createdDate

                            convertView.setOnClickListener { view ->
                                val title = convertView.findViewById<TextView>(ViewIds.title_tv)!!
                                title.setTextColor(ContextCompat.getColor(view.context, ColorRes.blackA8))
                                readHistory.addBrowsingHistory(item.id)
                                ARouter.getInstance()
                                        .build("/app/post")
                                        .withLong("POST_SSO_ID", item.id)
                                        .navigation(activity)

                                AnalyticsHelper.logEventWithLabel("ArticlePage_List", "ToArticle", "RelatedArticle")

                            }
                        }
                    }
                }, { }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
