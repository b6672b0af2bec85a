/*
 * Kotlin function object mapping a comment to its id rendered as a string.
 */
package com.renmerel.activitys.core.service

import kotlin.jvm.functions.Function1

import com.renmerel.activitys.core.model.Comment

private object CommentIdMapper : Function1<Comment, String> {
    override fun invoke(comment: Comment): String = comment.id.toString()
}
