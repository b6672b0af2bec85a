package com.renmerel.android.common.wx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.renmerel.android.common.wx.event.WxResultEvent;
import com.renmerel.android.common.wx.model.WxAccessToken;
import com.renmerel.android.common.wx.net.HttpClientUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.log.Logger;
import app.exception.HttpStatusException;
import app.exception.IllegalResponseException;
import app.util.JsonUtil;

import f.a.b0;

import j.f0;
import j.w;

public class WxHelper {
    
    private static IWXAPI api;
    private static boolean registered;
    
    private WxHelper() {
    }

    /**
     * 以授权码换access token
     *
     * @param code 授权码
     *
     * @return access token
     */
    static b0<WxAccessToken> fetchAccessToken(final String code) {
        return b0.a((f.a.f0<WxAccessToken>) emitter -> {
            try {
                w.a_2 urlBuilder = new w.a_2();
                w url = urlBuilder.f("https")
                    .d("api.weixin.qq.com")
                    .b("/sns/oauth2/access_token")
                    .b("appid", WxConfig.appId)
                    .b("secret", WxConfig.appSecret)
                    .b("code", code)
                    .b("grant_type", "authorization_code")
                    .a();
                f0 response = HttpClientUtil.execute2(url);
                if (!response.A()) {
                    throw new HttpStatusException(response.w());
                }

                WxAccessToken accessToken = JsonUtil.fromJson(response.t().string(), WxAccessToken.class);
                if (accessToken == null) {
                    throw new IllegalResponseException();
                }
                emitter.onSuccess(accessToken);
            } catch (Exception e) {
                Logger.error("common.wx", e);
                emitter.onError(e);
            }
        });
    }

    static void sendAuth(String scope, String state, Context context) {
        boolean openSuccess = false;
        if (isApiReady(context)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;
            openSuccess = api.sendReq(req);
            if (!openSuccess) {
                Toast.makeText(context, context.getString(WxStrings.wx_open_fail), Toast.LENGTH_SHORT).show();
            }
        }
        if (!openSuccess) {
            org.greenrobot.eventbus.c_2.b().b(new WxResultEvent(false));
        }
    }

    private static boolean isApiReady(Context context) {
        if (context == null) {
            return false;
        }
        initApi(context);
        if (api == null) {
            Toast.makeText(context, context.getString(WxStrings.wx_init_fail), Toast.LENGTH_SHORT).show();
            Logger.error("common.wx", new IllegalStateException("you should install WxHelper first!"));
            return false;
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(WxStrings.wx_not_installed), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler, Context context) {
        return isApiReady(context) && api.handleIntent(intent, eventHandler);
    }

    /**
     * 分享图片到微信聊天界面/朋友圈
     */
    public static boolean shareImage(Bitmap imageResource, int wxScene, Context context) {
        if (imageResource == null || !isApiReady(context)) {
            return false;
        }
        try {
            WXImageObject imageObject = new WXImageObject(imageResource);
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = wxScene;
            return api.sendReq(req);
        } catch (Exception e) {
            Logger.error("common.wx", e);
        }
        return false;
    }

    public static boolean sendReq(BaseReq req, Context context) {
        if (isApiReady(context) && req != null) {
            try {
                return api.sendReq(req);
            } catch (Exception e) {
                Logger.error("common.wx", e);
            }
        }
        return false;
    }

    public static boolean sendMiniProgramReq(WXLaunchMiniProgram.Req req, Context context) {
        if (isApiReady(context) && req != null) {
            try {
                return api.sendReq(req);
            } catch (Exception e) {
                Logger.error("common.wx", e);
            }
        }
        return false;
    }

    public static boolean launchMiniProgram(String originalUserName, Context context) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalUserName;

        return sendMiniProgramReq(req, context);
    }

    /**
     * 分享链接到微信聊天界面/朋友圈
     */
    public static boolean shareWebpage(String url, String title, String description, byte[] thumbData, int wxScene, Context context) {
        if (!isApiReady(context)) {
            return false;
        }
        try {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumbData;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = wxScene;
            return api.sendReq(req);
        } catch (Exception e) {
            Logger.error("common.wx", e);
        }
        return false;
    }

    final static void initApi(Context context) {
        if (registered) {
            return;
        }
        synchronized (WxHelper.class) {
            if (registered) {
                return;
            }
            try {
                api = WXAPIFactory.createWXAPI(context, WxConfig.appId, false);
                api.registerApp(WxConfig.appId);
                registered = true;
            } catch (Exception e) {
                Logger.error("common.wx", e, "install wechat sdk fail! wxAppId:%s", WxConfig.appId);
            }
        }
    }

    /**
     * 登录
     */
    public static void login(Context context) {
        sendAuth("snsapi_userinfo", "wechat_sdk_demo_test", context);
    }
}
