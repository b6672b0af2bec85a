/*
 * Gson model of one comment on a Mind, holding its author, text, creation time, vote state and
 * place in a comment tree. Replies nest through childrenComments, a list of further MindComment
 * objects, so one parsed comment can carry a whole subtree. SerializedName maps the fields whose
 * JSON keys differ from their Java names; id, level, priority, content, isChildComment and voted
 * are read from keys with their own names.
 */
package com.renmerel.activitys.model;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.model.bean.Mind;

import java.util.List;

/**
 * Description:Mind 评论对象
 *
 */

public class MindComment  {


    private long id;

    @SerializedName("resource_uri")
    private String resourceUri;

    @SerializedName("created_by")
    private Mind.MindCreator mindCommentCreator;

    /**
     * Nested replies; this stays null when the key is absent, so code walking the tree must check
     * for null before iterating.
     */
    @SerializedName("children_display")
    private List<MindComment> childrenComments;

    /**
     * tree_id, level and priority are taken as received; nothing in this class computes or checks
     * them.
     */
    @SerializedName("tree_id")
    private int treeId;

    private int level;

    private int priority;

    private String content;
    /**
     * Parsed from created_at into a long; it stays 0 when the key is missing.
     */
    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("is_producer")
    private boolean isProducer;

    /**
     * Has no SerializedName, so Gson reads it from a key spelled isChildComment; setIsChildComment
     * can also set it after parsing.
     */
    private boolean isChildComment;

    private boolean voted;

    @SerializedName("vote_count")
    private int voteCount;


    public List<MindComment> getChildrenComments() {
        return childrenComments;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public Mind.MindCreator getMindCommentCreator() {
        return mindCommentCreator;
    }

    public int getPriority() {
        return priority;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public int getTreeId() {
        return treeId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public boolean isChildComment() {
        return isChildComment;
    }

    public boolean isProducer() {
        return isProducer;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setChildrenComments(List<MindComment> childrenComments) {
        this.childrenComments = childrenComments;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setIsChildComment(final boolean isChildComment) {
        this.isChildComment = isChildComment;
    }

    public void setIsProducer(final boolean isProducer) {
        this.isProducer = isProducer;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public void setMindCommentCreator(final Mind.MindCreator mindCommentCreator) {
        this.mindCommentCreator = mindCommentCreator;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public void setResourceUri(final String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setTreeId(final int treeId) {
        this.treeId = treeId;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
