/*
 * Builds the JSON body for voting on a comment, pairing an operation string with a fixed author
 * source tag. The constructor does not check operation against UP_VOTE_COMMENT or
 * DOWN_VOTE_COMMENT, so any string is sent as given.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

public class PostCommentRatingBody {

    public static final String UP_VOTE_COMMENT = "up";
    public static final String DOWN_VOTE_COMMENT = "down";

    //操作类型
    private String operation;
    //数据源
    @SerializedName("author_source")
    private String authorSource;

    public PostCommentRatingBody(String operation) {
        this.operation = operation;
        this.authorSource = "nacl_android";
    }

    public String getAuthorSource() {
        return authorSource;
    }

    public String getOperation() {
        return operation;
    }

    public void setAuthorSource(String authorSource) {
        this.authorSource = authorSource;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

}
