/*
 * Request body for casting a vote, serialized as a single "vote" integer.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class VoteRequest extends SourceModel {
    @SerializedName("vote")
    public int vote;

    public VoteRequest(int vote) {
        this.vote = vote;
    }

    /**
     * up() sends 1 and down() sends -1, both through the same constructor.
     */
    public static VoteRequest up() {
        return new VoteRequest(1);
    }

    public static VoteRequest down() {
        return new VoteRequest(-1);
    }

}
