/*
 * Contract for a host that exposes its TopicViewModel, with a builder that takes a PostList, a
 * list and a Post before build().
 */
package com.renmerel.activitys.core.ui.lab.topic.list;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.ui.lab.base.PostList;

import java.util.List;

public interface TopicListHost {

    TopicViewModel getViewModel();

    public interface Builder {

        Builder withBase(PostList list);

        Builder withList(List<?> list);

        Builder withPost(Post post);

        TopicListHost build();
    }
}
