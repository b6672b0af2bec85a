package com.renmerel.activitys.core.service

import a.a.d.g

import com.renmerel.activitys.core.model.Post

private object ArrayListCopier : g<List<Post>, ArrayList<Post>> {

    /**
     * Copies into a new ArrayList, so the result is always an ArrayList.
     */
    override fun a(it: List<Post>): ArrayList<Post> {
        return ArrayList(it)
    }
}
