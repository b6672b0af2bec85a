/*
 * Handles one WeChat callback per launch. onCreate passes the intent to WxHelper with this
 * activity as the event handler and then finishes at once, so results reach listeners only as
 * EventBus events. A successful sign-in starts a token fetch on an IO thread, and its success or
 * error is posted as the event. Every other response posts a failure straight away.
 */
package com.renmerel.android.common.wx;

import android.app.Activity;
import android.os.Bundle;

import com.renmerel.android.common.wx.event.WxResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

/**
 * What WeChat answers through the app's wxapi.WXEntryActivity: a sign-in code is exchanged for an
 * access token and posted as WxResultEvent; a refusal or cancel posts a failed WxResultEvent.
 */
public class BaseWxEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxHelper.handleIntent(getIntent(), this, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth response with ERR_OK carries a usable code; any other response type or
        // error code goes to the else branch.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxHelper.fetchAccessToken(((SendAuth.Resp) resp).code)
                .subscribeOn(Schedulers.io())
                .subscribe(token -> EventBus.getDefault().post(new WxResultEvent(true, token)),
                    e -> EventBus.getDefault().post(new WxResultEvent(false)));
        } else {
            EventBus.getDefault().post(new WxResultEvent(false));
        }
    }
}
