/*
 * Supplies the comments view model for one post; a builder takes the post id and the optional top
 * comment before build.
 */
package com.renmerel.activitys.core.ui.comment.list;

import com.renmerel.activitys.core.ui.comment.list.sort.CommentKey;

/**
 * The comments page's view model for one post, built by AppComponentImpl.
 */
public interface CommentsComponent {

    CommentsViewModel getViewModel();

    interface CommentsBuilder {

        CommentsComponent build();

        CommentsBuilder setId(long id);

        CommentsBuilder setTopComment(CommentKey topComment);
    }
}
