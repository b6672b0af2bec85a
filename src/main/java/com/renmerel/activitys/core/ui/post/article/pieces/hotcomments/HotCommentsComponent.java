/*
 * Declares a component that yields the hot-comments view model, and a builder that takes the post
 * through withPost before build().
 */
package com.renmerel.activitys.core.ui.post.article.pieces.hotcomments;

import com.renmerel.activitys.core.model.Post;

/**
 * 热门评论
 */
public interface HotCommentsComponent {

  HotCommentsViewModel getViewModel();

  interface HotCommentsBuilder {

    HotCommentsBuilder withPost(Post post);

    HotCommentsComponent build();
  }
}
