/*
 * Declares how comments are loaded. getComment returns its result synchronously, while
 * getSubComments and getComments return a Single of a page of Comment objects.
 */
package com.renmerel.activitys.core.ui.comment.list.repository;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.Single;

public interface CommentRepository {

    Comment getComment(long postId, long commentId);

    Single<PagedList<Comment>> getSubComments(long parentId, int page, int size);

    Single<PagedList<Comment>> getComments(long postId, int page, String order, int pageSize,
                                       boolean loadReplies);

}
