// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (the older WeChat SDK): its api keeps the last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    /** The last request handed to sendReq. */
    public static BaseReq lastReq;
    /** Set by a test: whether the WeChat app counts as installed. */
    public static boolean appInstalled = true;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only stored; the SDK would open the WeChat app to share.
                lastReq = req;
                return true;
            }
        };
    }
}
