// Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory: its api keeps the last request sent and answers a sign-in (SendAuth.Req) as the WeChat app does, by starting the app's <package>.wxapi.WXEntryActivity with the code a caller set, else a cancel; handleIntent hands that answer to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    /** The last request handed to sendReq. */
    public static BaseReq lastReq;
    /** Set by a caller: the code the user's next sign-in grants (taken by that sign-in); unset, the user cancels. */
    public static String nextCode;
    /** Set by a test: whether the WeChat app counts as installed. */
    public static boolean appInstalled = true;

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored, where the SDK registers the id and checks the WeChat
     * app's signature.
     */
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
                if (req instanceof SendAuth.Req) {
                    String code = nextCode;
                    nextCode = null;
                    // The SDK opens the WeChat app, which starts WXEntryActivity later; here the
                    // entry activity starts at once, with no WeChat.
                    context.startActivity(new Intent()
                            .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("errCode", code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
                            .putExtra("code", code)
                            .putExtra("state", ((SendAuth.Req) req).state));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                // Any intent with errCode becomes a SendAuth.Resp, where the SDK reads its own
                // extras and may call onReq.
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra("code");
                resp.state = intent.getStringExtra("state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
