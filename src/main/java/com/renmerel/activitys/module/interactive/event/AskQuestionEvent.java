/*
 * Immutable event object carrying one Post in its public final field.
 */
package com.renmerel.activitys.module.interactive.event;

import com.renmerel.activitys.core.model.Post;

public class AskQuestionEvent {
    public final Post post;

    public AskQuestionEvent(Post post) {
        this.post = post;
    }}
