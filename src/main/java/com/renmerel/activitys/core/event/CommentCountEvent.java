/*
 * Carries an updated comment count as a plain mutable event object.
 */
package com.renmerel.activitys.core.event;

/**
 * 评论数更新事件
 */
public class CommentCountEvent {

    public int count;

}
