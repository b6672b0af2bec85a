/*
 * Declares how the topic detail view model is obtained: a builder takes the topic id and the post,
 * then build yields the component that hands out the view model.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail;

import com.renmerel.activitys.core.model.Post;

/**
 * Exposes the topic detail screen's view model, built for one topic of a lab post.
 */
public interface TopicDetailComponent {

    TopicDetailViewModel getViewModel();

    interface TopicDetailBuilder {

        TopicDetailBuilder setTopicId(long topicId);

        TopicDetailBuilder setPost(Post post);

        TopicDetailComponent build();
    }
}
