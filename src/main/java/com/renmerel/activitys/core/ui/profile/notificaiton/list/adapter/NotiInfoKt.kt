/*
 * Builds a caption for a notification's post as label, " · ", then the readable update time; no
 * post gives an empty string.
 */
@file:JvmName("NotiInfoKt")

package com.renmerel.activitys.core.ui.profile.notificaiton.list.adapter

import com.renmerel.activitys.core.model.ActivityItem

fun ActivityItem.getInfo(): String {
    val post = post ?: return ""
    var text = post.compatColumnName ?: ""
    if (post.type == "feature") {
        when(post.featureType) {
            "vote" -> text = "#投票"
            "qa" -> text = "#问答"
            "topic" -> text = "#话题"
            "article" -> text = "#专题"
        }
    }
    // A blank label is dropped along with the separator, leaving only the time.
    text = text.trim()
    if (text.isNotEmpty()) {
        text = "$text · "
    }
    return text + post.updatedAtReadable
}
