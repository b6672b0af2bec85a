/*
 * Unwraps the post list from a ListMeta for RxJava chains.
 */
package com.renmerel.activitys.core.service

import io.reactivex.functions.Function

import com.renmerel.activitys.core.model.Post
import com.renmerel.android.common.model.ListMeta

private object PostListExtractor : Function<ListMeta<Post>, List<Post>> {

    override fun apply(it: ListMeta<Post>): List<Post> {
        // Null objects becomes an empty list, never null.
        return it.objects ?: mutableListOf()
    }
}
