/*
 * Supplies one lazily built OkHttp client and a blocking GET helper for the WeChat token request,
 * plus a readable dump of SDK responses for logging.
 */
package com.renmerel.android.common.wx.net;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.google.common.base.MoreObjects;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HttpClientUtil {

    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientUtil.class) {
                // Checked again inside the lock so that concurrent first calls build only one
                // client, which has no response cache, follows redirects even between http and
                // https, and retries failed connections.
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .cache((Cache) null)
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .retryOnConnectionFailure(true);

                    client = builder.build();
                }
            }
        }
        return client;
    }

    public static Response execute2(HttpUrl url) throws IOException {
        OkHttpClient client = getClient();
        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK);
        return client.newCall(requestBuilder.build()).execute();
    }

    public static String describeResp(BaseResp resp) {
        String descResult;
        if (resp == null) {
            descResult = "null";
        } else {
            // Null fields print as null, giving for example BaseResp{commandType=1, errCode=0,
            // errStr=null, transaction=null, openId=null}.
            final MoreObjects.ToStringHelper describer = MoreObjects.toStringHelper(BaseResp.class)
                .add("commandType", resp.getType())
                .add("errCode", resp.errCode)
                .add("errStr", resp.errStr)
                .add("transaction", resp.transaction)
                .add("openId", resp.openId);
            descResult = describer.toString();
        }
        return descResult;
    }

}
