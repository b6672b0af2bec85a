/*
 * Holds a grant code string and its expiry as a long, each field annotated with a key, code and
 * expires_in; they stay null and 0 until set.
 */
package com.renmerel.activitys.model;

import com.google.a.a.c_2;

/**
 * Description:创建用于授权登录的乱码对象
 *
 */

public class GrantCode {
    @c_2(a = "code")
    private String grantCode;

    @c_2(a = "expires_in")
    private long expire;

    public long getExpire() {
        return expire;
    }

    public String getGrantCode() {
        return grantCode;
    }

    public void setExpire(final long expire) {
        this.expire = expire;
    }

    public void setGrantCode(final String grantCode) {
        this.grantCode = grantCode;
    }
}
