/*
 * Request body with a single clap count, sent as "clap_times" and set through the constructor.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class HandClapReq {
    @SerializedName("clap_times")
    private long clapTimes;

    public HandClapReq(long clapTimes) {
        this.clapTimes = clapTimes;
    }

    public long getClapTimes() {
        return clapTimes;
    }

    public void setClapTimes(long clapTimes) {
        this.clapTimes = clapTimes;
    }
}
