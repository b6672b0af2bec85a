/*
 * Puts the WeChat open SDK behind static calls that lazily register one shared IWXAPI and then
 * send login, share and mini-program requests. Every sending method first passes isApiReady, which
 * registers on first use and shows a toast when setup fails or WeChat is missing. These methods
 * report failure as false instead of throwing, and a login that fails before WeChat opens is
 * broadcast as WxResultEvent(false). fetchAccessToken separately trades an authorization code for
 * a token over HTTP, using the credentials in WxConfig.
 */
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

import com.renmerel.activitys.core.StringRes;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import okhttp3.HttpUrl;
import okhttp3.Response;

public class WxHelper {
    
    /**
     * Created once by initApi and shared by every request; it stays null until a createWXAPI call
     * succeeds.
     */
    private static IWXAPI api;
    /**
     * Set only after both creation and registration succeed, so a failed attempt is retried on the
     * next readiness check.
     */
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
    static Single<WxAccessToken> fetchAccessToken(final String code) {
        // Lazy: nothing is requested until subscription, and execute2 blocks the subscribing
        // thread, so the caller picks the thread through the scheduler it subscribes on.
        return Single.create((SingleOnSubscribe<WxAccessToken>) emitter -> {
            try {
                HttpUrl.Builder urlBuilder = HttpUrl.get(WxConfig.apiUrl).newBuilder();
                // encodedPath replaces any path already in apiUrl, so a base with its own path
                // still ends at /sns/oauth2/access_token, followed by the appid, secret, code and
                // grant_type query parameters.
                HttpUrl url = urlBuilder
                    .encodedPath("/sns/oauth2/access_token")
                    .addQueryParameter("appid", WxConfig.appId)
                    .addQueryParameter("secret", WxConfig.appSecret)
                    .addQueryParameter("code", code)
                    .addQueryParameter("grant_type", "authorization_code")
                    .build();
                Response response = HttpClientUtil.execute2(url);
                // A non-2xx status, such as 401, becomes an HttpStatusException that carries that
                // code.
                if (!response.isSuccessful()) {
                    throw new HttpStatusException(response.code());
                }

                WxAccessToken accessToken = JsonUtil.fromJson(response.body().string(), WxAccessToken.class);
                // A body that parses to null counts as an invalid response rather than as a token.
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
            // Only the send failure gets a toast here, because isApiReady already shows toasts for
            // its own failures.
            if (!openSuccess) {
                Toast.makeText(context, context.getString(StringRes.wx_open_fail), Toast.LENGTH_SHORT).show();
            }
        }
        // Covers both an API that is not ready and a rejected send, so anyone waiting for the
        // login result always hears of the failure.
        if (!openSuccess) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new WxResultEvent(false));
        }
    }

    private static boolean isApiReady(Context context) {
        // With no context there is nothing to show a toast with, so this check fails without any
        // message.
        if (context == null) {
            return false;
        }
        initApi(context);
        // After the initApi call above, api can still be null only if creating it threw.
        if (api == null) {
            Toast.makeText(context, context.getString(StringRes.wx_init_fail), Toast.LENGTH_SHORT).show();
            Logger.error("common.wx", new IllegalStateException("you should install WxHelper first!"));
            return false;
        }
        // Checked on every call, since WeChat may be uninstalled after registration.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(StringRes.wx_not_installed), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler, Context context) {
        // Short-circuits, so the SDK parses the intent only when the API is ready.
        return isApiReady(context) && api.handleIntent(intent, eventHandler);
    }

    /**
     * 分享图片到微信聊天界面/朋友圈
     */
    public static boolean shareImage(Bitmap imageResource, int wxScene, Context context) {
        // A null bitmap is rejected before the readiness check, so it produces no toast.
        if (imageResource == null || !isApiReady(context)) {
            return false;
        }
        try {
            WXImageObject imageObject = new WXImageObject(imageResource);
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = wxScene;
            // A false return from the SDK and any exception thrown here both reach the caller as
            // false.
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
        // Only userName is set; every other launch field keeps its default.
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
            // Builds the same message shape as shareImage, but around a webpage object, and adds a
            // title, a description and thumbnail bytes.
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
        // Fast path without locking once registration has succeeded.
        if (registered) {
            return;
        }
        synchronized (WxHelper.class) {
            // Checked again under the lock, so two threads that both pass the first check register
            // only once.
            if (registered) {
                return;
            }
            try {
                api = WXAPIFactory.createWXAPI(context, WxConfig.appId, false);
                api.registerApp(WxConfig.appId);
                // Reached only when both calls succeed; an exception leaves registered false, so
                // the next readiness check tries again.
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
        // Asks for the snsapi_userinfo scope with a fixed state value.
        sendAuth("snsapi_userinfo", "wechat_sdk_demo_test", context);
    }
}
