package com.renmerel.activitys.core.service

import a.a.d.g

import com.renmerel.activitys.core.model.Post
import com.renmerel.android.common.model.ListMeta

private object PostListExtractor : g<ListMeta<Post>, List<Post>> {

    /**
     * A missing objects list becomes an empty list, so callers never see null.
     */
    override fun a(it: ListMeta<Post>): List<Post> {
        return it.objects ?: mutableListOf()
    }
}
