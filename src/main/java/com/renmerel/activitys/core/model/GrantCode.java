/*
 * Response holding a grant code and its "expires_in" value from JSON, with plain getters and
 * setters; nothing here checks whether it has expired.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class GrantCode {

    @SerializedName("code")
    private String grantCode;
    @SerializedName("expires_in")
    private long expire;

    public long getExpire() {
        return expire;
    }

    public String getGrantCode() {
        return grantCode;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setGrantCode(String grantCode) {
        this.grantCode = grantCode;
    }
}
