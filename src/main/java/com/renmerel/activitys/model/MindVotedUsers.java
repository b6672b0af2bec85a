/*
 * Holds the vote summary for one Mind: its id, resource URI, vote count, whether it is voted, and
 * the users who voted as Mind$MindCreator entries. Fields whose key differs from the Java name
 * carry annotations with keys such as vote_count and voted_user; id and voted carry none.
 */
package com.renmerel.activitys.model;

import com.google.a.a.c_2;

import java.util.List;

/**
 * Description:Mind 投票用户集合
 *
 */

public class MindVotedUsers  {


    private long id;

    @c_2(a = "resource_uri")
    private String resourceUri;

    @c_2(a = "vote_count")
    private int voteCount;

    private boolean voted;



    /**
     * Stays null until set; voteCount is stored on its own and is not derived from the size of
     * this list.
     */
    @c_2(a = "voted_user")
    private List<Mind$MindCreator> votedUsers;


    public long getId() {
        return id;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public List<Mind$MindCreator> getVotedUsers() {
        return votedUsers;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setResourceUri(final String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setVoteCount(final int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoted(final boolean voted) {
        this.voted = voted;
    }

    public void setVotedUsers(final List<Mind$MindCreator> votedUsers) {
        this.votedUsers = votedUsers;
    }
}
