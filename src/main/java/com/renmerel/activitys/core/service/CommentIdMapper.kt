package com.renmerel.activitys.core.service

import b.e.a.b_2

import com.renmerel.activitys.core.model.Comment

private object CommentIdMapper : b_2<Comment, String> {
    /**
     * The comment's id is turned into a string key with toString().
     */
    override fun a(comment: Comment): String = comment.id.toString()
}
