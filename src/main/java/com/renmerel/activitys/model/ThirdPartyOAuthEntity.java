/*
 * Pairs a string idp with a ThirdPartyOAuthEntity$AuthInfo holding a user id, token and expiry.
 * The AuthInfo field carries the annotation key auth_response, while idp has no annotation and
 * keeps its own name. Both values come only through the constructor or the setters.
 */
package com.renmerel.activitys.model;

import com.google.a.a.c_2;

/**
 * Description: 第三方授权参数对象创建
 *
 */

public class ThirdPartyOAuthEntity {
    private String idp;
    @c_2(a = "auth_response")
    private ThirdPartyOAuthEntity$AuthInfo response;

    public ThirdPartyOAuthEntity(final String idp, final ThirdPartyOAuthEntity$AuthInfo response) {
        this.idp = idp;
        this.response = response;
    }

    public String getIdp() {
        return idp;
    }

    public ThirdPartyOAuthEntity$AuthInfo getResponse() {
        return response;
    }

    public void setIdp(final String idp) {
        this.idp = idp;
    }

    public void setResponse(final ThirdPartyOAuthEntity$AuthInfo response) {
        this.response = response;
    }
}
