/*
 * Turns a paged list of category posts into a plain list of their posts for an RxJava map step.
 * Entries without a post are skipped, and a page with no objects yields an empty list.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Post
import com.renmerel.android.common.model.PagedList
import io.reactivex.functions.Function

object ArticlePostExtractor : Function<PagedList<CategoryPost>, ArrayList<Post>> {
    override fun apply(pagedList: PagedList<CategoryPost>): ArrayList<Post> {
        return posts(pagedList)
    }

    private fun posts(resp: PagedList<CategoryPost>): ArrayList<Post> {
        val posts = ArrayList<Post>()
        if (resp.getObjects() != null) {
            for (categoryPost in resp.getObjects()) {
                if (categoryPost.post != null) {
                    posts.add(categoryPost.post!!)
                }
            }
        }
        return posts
    }

}
