/*
 * Wraps one Post in a final field so it can be passed around as an event object.
 */
package com.renmerel.activitys.core.ui.lab.event;

import com.renmerel.activitys.core.model.Post;

public class AskQuestionEvent {
    public final Post post;

    public AskQuestionEvent(Post post) {
        this.post = post;
    }
}
