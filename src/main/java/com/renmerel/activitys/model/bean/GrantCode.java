/*
 * Holds a grant code string and its expiry number as a plain value with getters and setters, with
 * no checks or conversion on either.
 */
package com.renmerel.activitys.model.bean;

import com.google.a.a.c_2;

public class GrantCode {
    @c_2(a = "expires_in")
    private long expire;
    @c_2(a = "code")
    private String grantCode;

    public long getExpire() {
        return this.expire;
    }

    public String getGrantCode() {
        return this.grantCode;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setGrantCode(String grantCode) {
        this.grantCode = grantCode;
    }
}
