/*
 * Gson fills the two link flags from the bind answer; callers call checkSuccess to turn an answer
 * with neither flag set into an exception.
 */
package com.renmerel.activitys.core.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * Link state after a bind: which third-party logins the account now has.
 */
public class BindThirdPartResponse {

    @SerializedName("has_weibo")
    private boolean hasWeibo;

    @SerializedName("has_weixin")
    private boolean hasWeixin;

    /**
     * A bind that went through leaves at least one login linked; anything else is an error.
     */
    public void checkSuccess() {
        // Example: has_weibo and has_weixin both false, or both keys absent (Gson leaves them
        // false), throws; if either is true, the method returns without doing anything.
        if (!hasWeibo && !hasWeixin) {
            throw new IllegalStateException("third-party bind failed");
        }
    }
}
