package com.renmerel.android.common.wx;

public class WxConfig {

    static String appId;
    static String appSecret;

    public static void setConfig(String appId, String appSecret) {
        WxConfig.appId = appId;
        WxConfig.appSecret = appSecret;
    }
}
