/*
 * Holds vote data for one item as Gson reads it: vote_count, the voted flag, the id and
 * resource_uri, and the voted_user list, where each voter is a Mind.MindCreator.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MindVotedUsers {

    @SerializedName("vote_count")
    private int voteCount;
    private boolean voted;
    private long id;
    /**
     * Nothing in this class ties the size of this list to voteCount, so the two may differ.
     */
    @SerializedName("voted_user")
    private List<Mind.MindCreator> votedUsers;
    @SerializedName("resource_uri")
    private String resourceUri;

    public long getId() {
        return id;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public List<Mind.MindCreator> getVotedUsers() {
        return votedUsers;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setVotedUsers(List<Mind.MindCreator> votedUsers) {
        this.votedUsers = votedUsers;
    }
}
