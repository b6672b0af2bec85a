/*
 * Contract for fetching one numbered page of comments for a post in a given sort order.
 */
package com.renmerel.activitys.core.ui.lab;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.android.common.model.PagedList;

public interface CommentListLoader {
    /**
     * 加载评论分页数据及投票状态
     */
    PagedList<Comment> loadComments(long postId, int page, String sort);

}
