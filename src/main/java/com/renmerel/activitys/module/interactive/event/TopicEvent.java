/*
 * Immutable event object carrying one Comment in its public final field.
 */
package com.renmerel.activitys.module.interactive.event;

import com.renmerel.activitys.core.model.Comment;

public class TopicEvent {
    public final Comment comment;

    public TopicEvent(Comment comment) {
        this.comment = comment;
    }
}
