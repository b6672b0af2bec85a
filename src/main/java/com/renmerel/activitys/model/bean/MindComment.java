/*
 * Holds one comment as Gson reads it: its text, author, votes, level and tree_id, plus the replies
 * under it in children_display. Each reply is a full MindComment, so the replies form a tree of
 * any depth. The author reuses Mind.MindCreator. isChildComment has no SerializedName, so Gson
 * fills it only from a key spelled isChildComment; otherwise it stays false until
 * setIsChildComment runs.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MindComment {

    /**
     * A long here, while Mind.id is an int.
     */
    private long id;
    private String content;
    /**
     * Stored as given; nothing here checks it against how deeply the comment sits in
     * childrenComments.
     */
    private int level;
    @SerializedName("created_at")
    private long createdAt;
    private int priority;
    @SerializedName("vote_count")
    private int voteCount;
    @SerializedName("resource_uri")
    private String resourceUri;
    private boolean voted;
    @SerializedName("is_producer")
    private boolean isProducer;
    private boolean isChildComment;
    @SerializedName("created_by")
    private Mind.MindCreator mindCommentCreator;
    @SerializedName("tree_id")
    private int treeId;
    /**
     * Null when the key is missing from the JSON, which is different from an empty list.
     */
    @SerializedName("children_display")
    private List<MindComment> childrenComments;


    public List<MindComment> getChildrenComments() {
        return childrenComments;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsChildComment(boolean isChildComment) {
        this.isChildComment = isChildComment;
    }

    public void setIsProducer(boolean isProducer) {
        this.isProducer = isProducer;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMindCommentCreator(Mind.MindCreator mindCommentCreator) {
        this.mindCommentCreator = mindCommentCreator;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
