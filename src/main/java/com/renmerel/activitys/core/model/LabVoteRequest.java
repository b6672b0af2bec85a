/*
 * Vote request listing the chosen option ids; the constructor always sets author_source to a fixed
 * constant.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class LabVoteRequest {
    @SerializedName("option_list")
    public Collection<Long> ids;

    @SerializedName("author_source")
    public String source;

    public LabVoteRequest(Collection<Long> ids) {
        this.ids = ids;
        this.source = "nacl_android";
    }
}
