/*
 * Loads the user's favorited columns one cursor page at a time. fetchPage asks the service for the
 * page after the given cursor and maps its posts into CategoryPost rows, keeping the next cursor.
 * The base fragment shows the rows in a FavoriteAdapter from onCreateAdapter. On failure it uses
 * the column load-failure message.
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

class FavoriteColumnsFragment : CursorPagedFragment<CategoryPost>() {

    /**
     * Each Post becomes CategoryPost(post, "post"), the same type tag the article list uses. Order
     * and the cursor are kept as received. A null post list throws at the !! and turns into an
     * error on the Single.
     */
    private object ColumnMapper : Function<Pair<List<Post>, String>, Pair<ArrayList<CategoryPost>, String>> {
        override fun apply(pair: Pair<List<Post>, String>): Pair<ArrayList<CategoryPost>, String> {
            val data = ArrayList<CategoryPost>(pair.first!!.size)
            pair.first!!.map {
                CategoryPost(it, "post")
            }.forEach(data::add)
            return Pair(data, pair.second)
        }
    }

    /**
     * The service is resolved through ARouter when the fragment is created.
     */
    private var coreService: ICoreService = ARouter.getInstance().navigation(ICoreService::class.java)

    override fun getErrorMessageRes(): Int = StringRes.favorite_column_load_fail

    override fun fetchPage(cursor: String?): Single<Pair<List<CategoryPost>, String>> {
        return coreService
                .favoriteColumns(cursor)
                .map(ColumnMapper) as Single<Pair<List<CategoryPost>, String>>
    }

    /**
     * FavoriteAdapter gets the fragment's context; requireContext throws if the fragment is
     * detached.
     */
    override fun onCreateAdapter(data: List<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        return FavoriteAdapter(data, requireContext())
    }
}
