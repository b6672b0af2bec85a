/*
 * Holds the Weibo SDK settings; init sets them and WeiboSdkInstaller reads them within this
 * package.
 */
package app.weibo;

public class WeiboConfig {

    static String appKey;
    static String authScope;
    static String redirectUrl;

    public static void init(String appId, String appkey, String authScope, String redirectUrl) {
        WeiboConfig.appKey = appId;
        WeiboConfig.authScope = authScope;
        WeiboConfig.redirectUrl = redirectUrl;
    }

}
