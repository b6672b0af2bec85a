/*
 * Maps a list of posts to a new ArrayList of the same posts, for RxJava chains.
 */
package com.renmerel.activitys.core.service

import io.reactivex.functions.Function

import com.renmerel.activitys.core.model.Post

private object ArrayListCopier : Function<List<Post>, ArrayList<Post>> {

    override fun apply(it: List<Post>): ArrayList<Post> {
        return ArrayList(it)
    }
}
