/*
 * Loads the user's favorited videos a page at a time. CursorPagedFragment passes a cursor to
 * fetchPage. The service's page of posts is mapped into CategoryPost rows, and its next cursor is
 * kept for the following request. onCreateAdapter shows the rows in the shared FavoriteAdapter,
 * and the video failure message is used on error.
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

class FavoriteVideosFragment : CursorPagedFragment<CategoryPost>() {

    /**
     * Builds a CategoryPost tagged "post" for each Post, keeping order and the returned cursor.
     * Two videos with a cursor give two rows and the same cursor. A null list throws at !!, which
     * fails the Single.
     */
    private object VideoMapper : Function<Pair<List<Post>, String>, Pair<ArrayList<CategoryPost>, String>> {
        override fun apply(pair: Pair<List<Post>, String>): Pair<ArrayList<CategoryPost>, String> {
            val data = ArrayList<CategoryPost>(pair.first!!.size)
            pair.first!!.map {
                CategoryPost(it, "post")
            }.forEach(data::add)
            return Pair(data, pair.second)
        }
    }

    /**
     * The service comes from ARouter at construction time.
     */
    private var coreService: ICoreService = ARouter.getInstance().navigation(ICoreService::class.java)

    override fun getErrorMessageRes(): Int = StringRes.favorite_video_load_fail

    override fun fetchPage(cursor: String?): Single<Pair<List<CategoryPost>, String>> {
        return coreService
                .favoriteVideos(cursor)
                .map(VideoMapper) as Single<Pair<List<CategoryPost>, String>>
    }

    /**
     * The rows share FavoriteAdapter with the other lists. requireContext requires the fragment to
     * be attached.
     */
    override fun onCreateAdapter(data: List<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        return FavoriteAdapter(data, requireContext())
    }
}
