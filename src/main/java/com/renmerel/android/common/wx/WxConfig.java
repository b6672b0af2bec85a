/*
 * Package-visible static settings that WxHelper reads at the moment of each call, so setConfig
 * must run before the first registration or token fetch; nothing here checks the values.
 */
package com.renmerel.android.common.wx;

public class WxConfig {

    static String appId;
    static String appSecret;
    /** WeChat's token server, which fetchAccessToken asks; a run points it elsewhere with setApiUrl. */
    static String apiUrl = "https://api.weixin.qq.com/";

    public static void setConfig(String appId, String appSecret) {
        WxConfig.appId = appId;
        WxConfig.appSecret = appSecret;
    }

    public static void setApiUrl(String apiUrl) {
        WxConfig.apiUrl = apiUrl;
    }
}
