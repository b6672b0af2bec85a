/*
 * Runs the SDK's business steps on the looper given to the constructor, one message at a time, by
 * handing each message to a BizFlowPresenter built around this handler. The message's what picks
 * the step, obj carries the caller's listener and arg1 carries an int where a step needs one. The
 * preview option is stored by setPreviewOption and read when the online, local and event-data
 * messages run, so it should be set before those are sent.
 */
package com.netease.insightar.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.analytics.AnalyticsTracker;
import com.netease.insightar.PreviewOption;
import com.netease.insightar.callback.OnLibraryDownloadListener;
import com.netease.insightar.callback.OnPreparingListener;
import com.netease.insightar.callback.OnResultBackListener;
import com.netease.insightar.utils.DeviceUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.lib.download.DownloadManager;

/**
 * Description:handles business flow messages on the given looper <br>
 */
public class BizFlowHandler extends Handler{
    public static final int MESSAGE_INIT=0;
    public static final int MESSAGE_ON_LINE_MODE=2;
    public static final int MESSAGE_LOCAL_MODE=3;
    static final int MESSAGE_GET_EVENT_DATA=4;
    public static final int MESSAGE_GET_RECOGNIZE_PACKAGE=5;
    private final String logTag = getClass().getSimpleName();
    private BizFlowPresenter presenter;
    private Context context;
    private String appKey;
    private PreviewOption previewOption;
    public BizFlowHandler(Context context, String appKey, Looper looper){
        super(looper);
        this.context=context;
        this.appKey=appKey;
        presenter=new BizFlowPresenter(this);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any exception from a step, including a ClassCastException when obj is not the listener
        // type that message expects, is printed and swallowed, so the caller's listener is not
        // told of it here.
        try {
            switch (msg.what){
                case MESSAGE_INIT:
                    LogUtil.d(logTag,"Message init");
                    NPreferences.getInstance().putSettingItem(BizConstants.APP_PACKAGE_NAME,context.getPackageName());
                    AnalyticsTracker.init(context, appKey, "1.4.7", null, false, false);
                    AnalyticsTracker.getInstance().start();
                    DownloadManager.init(context, null);
                    DeviceUtil.trackEvent(context,null, "ar_open_success","\u6253\u5f00",null,null);
                    // arg1 is read as a flag: any nonzero value means the so library load
                    // succeeded, zero means it did not.
                    boolean isLoadedSoSuccess=msg.arg1!=0;
                    presenter.loadSoByMode(context,isLoadedSoSuccess,(OnLibraryDownloadListener) msg.obj);
                    break;
                case MESSAGE_ON_LINE_MODE:
                    LogUtil.d(logTag,"Message on line mode");
                    presenter.bindContext(context);
                    presenter.prepareMaterials(appKey,previewOption,(OnPreparingListener) msg.obj);
                    break;
                case MESSAGE_LOCAL_MODE:
                    LogUtil.d(logTag,"Message local mode");
                    presenter.bindContext(context);
                    presenter.prepareLocalResources(previewOption,(OnPreparingListener) msg.obj);
                    break;
                case MESSAGE_GET_EVENT_DATA:
                    LogUtil.d(logTag,"Message get event data");
                    // Unlike the other presenter messages, this one does not call bindContext
                    // first.
                    presenter.fetchProducts(previewOption,appKey,(OnPreparingListener)msg.obj);
                    break;
                case MESSAGE_GET_RECOGNIZE_PACKAGE:
                    LogUtil.d(logTag,"Message get recognize package");
                    presenter.bindContext(context);
                    // Here arg1 is passed through unchanged as an int to requestPackageUpdate.
                    presenter.requestPackageUpdate(appKey,msg.arg1,(OnResultBackListener) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPreviewOption(PreviewOption previewOption) {
        this.previewOption = previewOption;
    }
}
