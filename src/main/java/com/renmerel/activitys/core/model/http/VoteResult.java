/*
 * Fields are public and writable. A missing upvoted or downvoted key leaves that flag false, and a
 * missing id leaves it 0.
 */
package com.renmerel.activitys.core.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * The user's vote on one comment or question: up, down, or neither.
 */
public class VoteResult {

    @SerializedName("id")
    public long id;

    @SerializedName("upvoted")
    public boolean up;

    @SerializedName("downvoted")
    public boolean down;
}
