/*
 * Single-method callback handed a TopicDanmakuLayout and a Comment.
 */
package com.renmerel.activitys.core.ui.lab.widget;

import com.renmerel.activitys.core.model.Comment;

public interface OnCommentSelectedListener {

    void onCommentSelected(TopicDanmakuLayout layout, Comment comment);
}
