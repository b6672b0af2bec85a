/*
 * Carries the fields Gson writes as mind_id, content and parent_id. Both ids are primitive longs,
 * so an unset id is still serialized as 0, while a null content is dropped under Gson's default
 * settings.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

public class MindCommentParam {

    @SerializedName("mind_id")
    private long mindId;
    private String content;
    @SerializedName("parent_id")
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setMindId(long mindId) {
        this.mindId = mindId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
