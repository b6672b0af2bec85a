/*
 * Immutable holder that passes one WxAccessToken reference to whoever handles the event.
 */
package com.renmerel.activitys.event;

import com.renmerel.android.common.wx.model.WxAccessToken;

public class WeixinAuthEvent {

    public final WxAccessToken token;

    public WeixinAuthEvent(final WxAccessToken token) {
        this.token = token;
    }
}
