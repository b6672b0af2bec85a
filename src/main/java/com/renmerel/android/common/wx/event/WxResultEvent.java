/*
 * Carries a login outcome for EventBus subscribers: a success flag and, when present, the access
 * token; the shorter constructors default to a failed result with a null token.
 */
package com.renmerel.android.common.wx.event;

import com.renmerel.android.common.wx.model.WxAccessToken;

public class WxResultEvent {
    public boolean success;
    public WxAccessToken accessToken;

    public WxResultEvent() {
        this(false);
    }

    public WxResultEvent(boolean success) {
        this(success, null);
    }
    public WxResultEvent(boolean success, WxAccessToken accessToken) {
        this.success = success;
        this.accessToken = accessToken;
    }
}
