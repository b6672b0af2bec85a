/*
 * Dependency component exposing the send-topic view model, built with the post id it works on.
 */
package com.renmerel.activitys.core.ui.lab.topic.send;

public interface SendTopicComponent {
    public SendTopicViewModel getViewModel();

    public interface SendTopicComponentBuilder {
        public SendTopicComponentBuilder setPostId(long postId);

        public SendTopicComponent build();
    }
}
