/*
 * Holds the fixed channel identifier strings as public static fields. Callers can read them
 * directly or through getters on the single INSTANCE. The fields are not final, so a reassignment
 * anywhere changes what every getter returns.
 */
package com.renmerel.activitys.core.ui.share.common.handler;

public final class ShareChannels {

    public static String wechat = "WECHAT";
    public static String moment = "MOMENT";
    public static String weibo = "WEIBO";
    public static String qqMoment = "QQMOMENT";
    public static String more = "MORE";

    public final String getWechat() {
        return wechat;
    }

    public final String getMoment() {
        return moment;
    }

    public final String getWeibo() {
        return weibo;
    }

    public final String getQqMoment() {
        return qqMoment;
    }

    public final String getMore() {
        return more;
    }

    private ShareChannels() {
    }

    public static final ShareChannels INSTANCE = new ShareChannels();

    static {
        wechat = "WECHAT";
        moment = "MOMENT";
        weibo = "WEIBO";
        qqMoment = "QQMOMENT";
        more = "MORE";
    }

}
