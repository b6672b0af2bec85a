/*
 * Holds the text of a new comment with the id of its Mind and a parent comment id; the two ids are
 * annotated with the keys mind_id and parent_id. Both ids are long and stay 0 until set.
 */
package com.renmerel.activitys.model;

import com.google.a.a.c_2;

/**
 * Description:评论字段
 *
 */

public class MindCommentParam  {

    private String content;

    @c_2(a = "mind_id")
    private long mindId;

    @c_2(a = "parent_id")
    private long parentId;


    public String getContent() {
        return content;
    }

    public long getMindId() {
        return mindId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setMindId(final long mindId) {
        this.mindId = mindId;
    }

    public void setParentId(final long parentId) {
        this.parentId = parentId;
    }

}
