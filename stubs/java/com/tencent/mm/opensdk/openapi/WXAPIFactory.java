// Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory: its api keeps the last request sent and answers handleIntent with the response a test set, else a cancel (errCode -2).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXAPIFactory {
    /** The last request handed to sendReq. */
    public static BaseReq lastReq;
    /** Set by a test: the response handleIntent delivers. */
    public static BaseResp nextResp;
    /** Set by a test: whether the WeChat app counts as installed. */
    public static boolean appInstalled = true;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = nextResp;
                if (resp == null) {
                    resp = new BaseResp();
                    resp.errCode = -2;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
