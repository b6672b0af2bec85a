package com.renmerel.activitys.event;

import com.renmerel.activitys.model.bean.WxAccessToken;

/**
 * Delivers the WeChat access token to subscribers; the token is stored as given.
 */
public class WeixinAuthEvent {

    public final WxAccessToken token;

    public WeixinAuthEvent(final WxAccessToken token) {
        this.token = token;
    }
}
