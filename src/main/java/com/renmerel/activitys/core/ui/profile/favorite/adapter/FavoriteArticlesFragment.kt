/*
 * Loads the user's favorited articles a page at a time. CursorPagedFragment calls fetchPage with a
 * cursor. The service's Single of posts and next cursor is mapped into CategoryPost rows, which
 * the base class passes into the FavoriteAdapter built by onCreateAdapter. getErrorMessageRes
 * supplies the message for a failed load.
 */
package com.renmerel.activitys.core.ui.profile.favorite.adapter

import android.support.v4.util.Pair
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.base.CursorPagedFragment
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import io.reactivex.Single
import io.reactivex.functions.Function

class FavoriteArticlesFragment : CursorPagedFragment<CategoryPost>() {

    /**
     * Wraps each Post in order as CategoryPost(post, "post"), and the cursor passes through
     * unchanged. Three posts and a cursor give three rows and that same cursor. A null list makes
     * the !! throw inside map, so the Single fails.
     */
    private object ArticleMapper : Function<Pair<List<Post>, String>, Pair<ArrayList<CategoryPost>, String>> {
        override fun apply(pair: Pair<List<Post>, String>): Pair<ArrayList<CategoryPost>, String> {
            val data = ArrayList<CategoryPost>(pair.first!!.size)
            pair.first!!.map {
                CategoryPost(it, "post")
            }.forEach(data::add)
            return Pair(data, pair.second)
        }
    }

    /**
     * The service is looked up through ARouter when the fragment is constructed.
     */
    private val coreService: ICoreService = ARouter.getInstance().navigation(ICoreService::class.java)

    override fun getErrorMessageRes(): Int = StringRes.profile_favorites_article_error

    override fun fetchPage(cursor: String?): Single<Pair<List<CategoryPost>, String>> {
        return coreService
                .favoriteArticles(cursor)
                .map(ArticleMapper) as Single<Pair<List<CategoryPost>, String>>
    }

    /**
     * requireContext throws if the fragment is not attached when the adapter is created.
     */
    override fun onCreateAdapter(data: List<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        return FavoriteAdapter(data, requireContext())
    }
}
