/*
 * Shows CategoryPost favorites as rows for the article, column and video fragments. getItemType
 * returns 1 for every real item, which uses the favorite post layout. A row of type -2147483646,
 * which this getItemType never returns, uses the blank template, and its tip text is set in
 * onBindExtra. Binding loads the cover, toggles the play icon, and fills the title and an info
 * line. Clicking a type-1 row opens the post screen by its id.
 */
package com.renmerel.activitys.core.ui.profile.favorite.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.util.TextSpanUtil
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder

class FavoriteAdapter(data: List<*>, private val mContext: Context) : BaseListAdapter<CategoryPost>(data) {

    override fun getItemType(position: Int, obj: CategoryPost): Int {
        return 1
    }

    /**
     * Type 1 and the blank type map to layouts; any other type gives -1.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.adapter_favorite_post
            // blank placeholder row
            -2147483646 -> R.layout.adapter_blank_template
            else -> -1
        }
    }

    /**
     * Only the blank row is handled here; every other type falls through to the base class.
     */
    override fun onBindExtra(vh: BaseViewHolder, item: Any, position: Int, viewType: Int) {
        when (viewType) {
            -2147483646 -> {
                vh.setTextRes(ViewIds.tip_tv, StringRes.favorite_blank_text)
            }
            else -> super.onBindExtra(vh, item, position, viewType)
        }
    }

    override fun bindItem(vh: BaseViewHolder, item: CategoryPost, position: Int, viewType: Int) {
        if (viewType == 1) {
            // The cover is loaded with Glide into the cached cover view, showing a placeholder
            // until the image arrives.
            GlideApp.with(mContext)
                    .asDrawableWithPlaceholder()
                    .load(item.coverImg)
                    .into(vh.findCachedView(ViewIds.cover_iv) as ImageView)

            // TextUtils.equals is null-safe, so a null type just hides the icon. Both branches are
            // needed because a recycled holder keeps the visibility from its previous item.
            if (TextUtils.equals(item.type, "video")) {
                vh.showAll(ViewIds.video_play_iv)
            } else {
                vh.hide(ViewIds.video_play_iv)
            }
            vh.setText(ViewIds.title_tv, item.title)

            val post = item.post
            // If the wrapped post is null, the info text is cleared, so a recycled row does not
            // show stale info.
            post?.let {
                var isFeature = false
                // Feature posts get a fixed label chosen by featureType, with "renmerel THEME" for
                // any unlisted or null value; other posts show their column name.
                var info: String = if (TextUtils.equals(it.type, "feature")) {
                    isFeature = true
                    when {
                        TextUtils.equals(it.featureType, "qa") -> "renmerel Q&A"
                        TextUtils.equals(it.featureType, "topic") -> "renmerel TOPIC"
                        TextUtils.equals(it.featureType, "vote") -> "renmerel VOTE"
                        else -> "renmerel THEME"
                    }
                } else {
                    it.compatColumnName
                }

                // Feature posts show their updated time and other posts their created time. For
                // example, a post with type "feature" and featureType "vote" shows "renmerel VOTE"
                // with updatedAtReadable.
                val date = if (isFeature) it.updatedAtReadable else it.createdAtReadable
                // The label and the date are combined into the info view by
                // TextSpanUtil.setDotText.
                TextSpanUtil.setDotText(info, date, vh.findCachedView(ViewIds.info_tv) as TextView, mContext)
            } ?: vh.setText(ViewIds.info_tv, "")
        }
    }

    /**
     * Clicks act only on type-1 rows whose post is not null. The post id goes to "/app/post" as
     * the long extra "POST_SSO_ID".
     */
    override fun onItemClick(vh: BaseViewHolder, obj: CategoryPost, viewType: Int) {
        if (viewType == 1) {
            val post = obj.post
            post?.run {
                ARouter.getInstance().build("/app/post")
                        .withLong("POST_SSO_ID", id)
                        .navigation(mContext)
            }
        }
    }
}
