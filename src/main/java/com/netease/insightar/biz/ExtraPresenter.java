/*
 * Exposes SDK queries: info for all events or one event, the cloud recognition package size, a
 * product's size, whether a product's local copy is current, and stopping a material download.
 * Each public method passes a three-callback OnMethodOptionListener to runOption, whose choice
 * either runs the matching private request or reports error 100001 or 100014 to the caller's
 * listener. Each request parses the JSON body, treats only respbase code "000000" as success, and
 * reports 100002 for another code or a missing payload and 100004 for a failed request.
 * Single-event info is cached as JSON in NPreferences and served from there afterwards.
 */
package com.netease.insightar.biz;

import android.text.TextUtils;

import com.netease.insightar.biz.bizcallback.OnMethodOptionListener;
import com.netease.insightar.callback.OnGetEventInfoListener;
import com.netease.insightar.callback.OnGetPackageSizeListener;
import com.netease.insightar.callback.OnGetProductSizeListener;
import com.netease.insightar.callback.OnGetUpdateStateListener;
import com.netease.insightar.entity.EventInformation;
import com.netease.insightar.entity.response.EventsResponse;
import com.netease.insightar.entity.response.ProductsResponse;
import com.netease.insightar.entity.response.RecoPackageResponse;
import com.netease.insightar.entity.response.UpdateTimeResponse;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.lib.download.DownloadManager;
import com.netease.lib.http.HttpResponse;
import com.netease.lib.json.reflect.TypeHolder;
import com.netease.okhttputil.callback.OnResultListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对外接口
 */
public class ExtraPresenter extends BasePresenter {

    // region inner methods

    private final String logTag = this.getClass().getSimpleName();

    /**
     * Prefix of the NPreferences key under which one event's info is cached as JSON; event id
     * "abc" is stored under "event_info_abc". It is written in requestSingleEventInfo and read in
     * getSingleEventInfo, so both must keep the same key format.
     */
    private static final String eventInfoKeyPrefix = "event_info_";
    /**
     * Set by each getProductLastUpdateTime call; its runOption callbacks read the listener through
     * this field, so a newer call replaces the listener an earlier pending one will reach.
     */
    private WeakReference<OnGetUpdateStateListener> updateStateListener;
    /**
     * Set by each getProductSize call; the request started in onMethodOption reads the listener
     * from here, so the latest call's listener is the one passed on.
     */
    private WeakReference<OnGetProductSizeListener> productSizeListener;

    /**
     * 获取多加产品信息
     *
     * @param listener
     */
    private void requestAllEventInfo(final OnGetEventInfoListener listener) {
        // onParseResponse only turns the body into an EventsResponse; the success, empty-list and
        // error-code outcomes are all decided in onResponse.
        OnResultListener<EventsResponse> result = new OnResultListener<EventsResponse>() {

            @Override
            public EventsResponse onParseResponse(HttpResponse response) throws IOException {
                String jsonRs = response.body().string();
                LogUtil.d(logTag, "getAllEventsInfo" + jsonRs);
                // The anonymous TypeHolder subclass captures the full generic type EventsResponse
                // so HttpUtil.stringToObj knows what to build.
                return (EventsResponse) HttpUtil.stringToObj(jsonRs, new TypeHolder<EventsResponse>() {
                }.getType());
            }

            @Override
            public void onResponse(EventsResponse resultModel) {
                // A null parsed model returns without calling the listener.
                if (resultModel == null) {
                    return;
                }
                String code = resultModel.getRespbase().getCode();
                // Only "000000" counts as success; every other code goes to the final else and
                // reports 100002.
                if (code.equals("000000")) {
                    if (resultModel.getRespparam() != null && resultModel.getRespparam().size() > 0) {
                        List<EventInformation> eventList = new ArrayList<>();
                        // Copies each server entry into an EventInformation in server order: pid
                        // becomes the event id, and size, update time and name are copied across.
                        for (int i = 0; i < resultModel.getRespparam().size(); i++) {
                            EventInformation eventInformation = new EventInformation();
                            eventInformation.setEventId(resultModel.getRespparam().get(i).getPid());
                            eventInformation.setEventSize(resultModel.getRespparam().get(i).getSize());
                            eventInformation.setUpdateTime(resultModel.getRespparam().get(i).getUpdateTime());
                            eventInformation.setEventName(resultModel.getRespparam().get(i).getName());
                            // Orientation values 3 and 4 give LANDSCAPE and every other value, for
                            // example 1 or 0, gives PORTRAIT; requestSingleEventInfo applies the
                            // same rule.
                            eventInformation.setEventOrientation((resultModel.getRespparam().get(i).getOrientation() == 3 ||
                                    resultModel.getRespparam().get(i).getOrientation() == 4) ?
                                    EventInformation.ScreenOrientation.LANDSCAPE :
                                    EventInformation.ScreenOrientation.PORTRAIT);
                            eventList.add(eventInformation);
                        }
                        if (listener != null) {
                            // The whole list is delivered in one call, and only when it holds at
                            // least one entry.
                            listener.onGetEventInfo((ArrayList<EventInformation>) eventList);
                        }
                    } else {
                        // A success code with a null or empty list reports the same 100002 as an
                        // error code, so the listener cannot tell these two cases apart.
                        LogUtil.e(logTag, "该账号无对应产品数据");
                        if (listener != null) {
                            listener.onGetEventInfoError(100002);
                        }
                    }
                } else {
                    LogUtil.e(logTag, resultModel.getRespbase().getDesc() + ": " + resultModel.getRespbase().getCode());
                    if (listener != null) {
                        listener.onGetEventInfoError(100002);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // A failed request reports 100004, distinct from the 100002 used for server-side
                // outcomes.
                exception.printStackTrace();
                if (listener != null) {
                    listener.onGetEventInfoError(100004);
                }
            }
        };
        // Starts the request through the inherited requestManager with the callbacks built above.
        requestManager.requestAllEvents(result);
    }

    /**
     * Fetches the cloud recognition package size and hands respparam's size to onGetPackageSize;
     * outcomes follow the same 000000 / 100002 / 100004 pattern as requestAllEventInfo.
     */
    private void requestCloudPackageSize(final OnGetPackageSizeListener listener) {
        OnResultListener<RecoPackageResponse> result = new OnResultListener<RecoPackageResponse>() {
            @Override
            public RecoPackageResponse onParseResponse(HttpResponse response) throws IOException {
                String jsonRs = response.body().string();
                LogUtil.d(logTag, "packageSize result: " + jsonRs);
                return (RecoPackageResponse) HttpUtil.stringToObj(jsonRs, new TypeHolder<RecoPackageResponse>() {
                }.getType());
            }

            @Override
            public void onResponse(RecoPackageResponse resultModel) {
                if (resultModel == null) {
                    return;
                }
                String code = resultModel.getRespbase().getCode();
                if (code.equals("000000")) {
                    // Here respparam is a single object, not a list, so only a null payload counts
                    // as missing data.
                    if (resultModel.getRespparam() != null) {
                        if (listener != null) {
                            listener.onGetPackageSize(resultModel.getRespparam().getSize());
                        }
                    } else {
                        LogUtil.e(logTag, "该账号无对应云识别包数据");
                        if (listener != null) {
                            listener.onGetSizeError(100002);
                        }
                    }
                } else {
                    LogUtil.e(logTag, resultModel.getRespbase().getDesc() + ": " + resultModel.getRespbase().getCode());
                    if (listener != null) {
                        listener.onGetSizeError(100002);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                if (listener != null) {
                    listener.onGetSizeError(100004);
                }
            }
        };
        requestManager.requestPackageSize(result);
    }

    /**
     * Fetches one product by id, caches it as JSON under eventInfoKeyPrefix + eventId, and reports
     * it both through onGetSingleEventInfo and as a one-item list through onGetEventInfo.
     */
    private void requestSingleEventInfo(final String eventId, final OnGetEventInfoListener listener) {
        OnResultListener<ProductsResponse> result = new OnResultListener<ProductsResponse>() {
            @Override
            public ProductsResponse onParseResponse(HttpResponse response) throws IOException {
                String jsonRs = response.body().string();
                Type t = new TypeHolder<ProductsResponse>() {
                }.getType();
                // Unlike the other requests, all result handling runs inside onParseResponse on
                // this first parsed model; onResponse only deals with a null result.
                ProductsResponse resultModel = (ProductsResponse) HttpUtil.stringToObj(jsonRs, t);
                String code = resultModel.getRespbase().getCode();
                if (code.equals("000000")) {
                    if (resultModel.getRespparam() != null) {
                        if (listener != null) {
                            EventInformation eventInformation = new EventInformation();
                            eventInformation.setEventId(resultModel.getRespparam().getPid());
                            eventInformation.setEventSize(resultModel.getRespparam().getSize());
                            eventInformation.setUpdateTime(resultModel.getRespparam().getUpdateTime());
                            eventInformation.setEventName(resultModel.getRespparam().getName());
                            eventInformation.setEventOrientation((resultModel.getRespparam().getOrientation() == 3 ||
                                    resultModel.getRespparam().getOrientation() == 4) ?
                                    EventInformation.ScreenOrientation.LANDSCAPE :
                                    EventInformation.ScreenOrientation.PORTRAIT);
                            // The cache is written before the callbacks, so the next
                            // getSingleEventInfo for this id is answered from NPreferences without
                            // a request. The write only happens when a listener is present.
                            NPreferences.getInstance().putSettingItem(eventInfoKeyPrefix + eventId, HttpUtil.objToString(eventInformation));
                            listener.onGetSingleEventInfo(eventInformation);
                            ArrayList<EventInformation> eventList = new ArrayList<>();
                            eventList.add(eventInformation);
                            // The same event is also wrapped in a one-element list, so listeners
                            // written for getAllEventInfo receive it through onGetEventInfo too.
                            listener.onGetEventInfo(eventList);
                        }
                    } else {
                        LogUtil.e(logTag, "该账号无对应产品数据");
                        if (listener != null) {
                            listener.onGetEventInfoError(100002);
                        }
                    }
                } else {
                    LogUtil.e(logTag, resultModel.getRespbase().getDesc() + ": " + resultModel.getRespbase().getCode());
                    if (listener != null) {
                        listener.onGetEventInfoError(100002);
                    }
                }
                // Parses the body a second time from the same jsonRs and Type to produce the
                // returned value.
                return (ProductsResponse) HttpUtil.stringToObj(jsonRs, t);
            }

            @Override
            public void onResponse(ProductsResponse resultModel) {
                // Only a null model is reported here, as 100002; non-null models were already
                // handled during parsing.
                if (resultModel == null) {
                    if (listener != null) {
                        listener.onGetEventInfoError(100002);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                if (listener != null) {
                    listener.onGetEventInfoError(100004);
                }
            }
        };
        requestManager.requestProduct(eventId, result);
    }

    /**
     * Asks the server for update times keyed by product id. It compares the time for productId
     * with the one stored locally under "update_time_" + productId and reports true or false
     * through onGetUpdateStateSuccess.
     */
    private void requestProductUpdateTime(final String productId, final OnGetUpdateStateListener listener) {
        // Filled from the response map on success; it is created per call, so nothing is shared
        // between requests.
        final Map<String, Long> productsUpdateTime = new HashMap<>();

        OnResultListener<UpdateTimeResponse> resultListener = new OnResultListener<UpdateTimeResponse>() {
            @Override
            public UpdateTimeResponse onParseResponse(HttpResponse response) throws IOException {
                String jsonRs = response.body().string();
                LogUtil.d(logTag, "SDK get updateTime result");
                return (UpdateTimeResponse) HttpUtil.stringToObj(jsonRs, new TypeHolder<UpdateTimeResponse>() {
                }.getType());
            }

            @Override
            public void onResponse(UpdateTimeResponse resultModel) {
                if (resultModel == null) {
                    LogUtil.e(logTag, "get null updateTime data");
                    return;
                }
                String code = resultModel.getRespbase().getCode();
                if (code.equals("000000")) {
                    if (resultModel.getRespparam() != null) {
                        // Copies every returned entry, not only productId's, then looks productId
                        // up in the copy.
                        for (Map.Entry<String, Long> updateTimeEntry : resultModel.getRespparam().entrySet()) {
                            productsUpdateTime.put(updateTimeEntry.getKey(), updateTimeEntry.getValue());
                        }
                        if (listener != null) {
                            // The local time comes from NPreferences key "update_time_" +
                            // productId, for example "update_time_p1", and is 0 when the key is
                            // absent.
                            long lastUpdateTimeLocal = NPreferences.getInstance().getLong("update_time_" + productId, 0);
                            // A missing local time reports false at once, before the server value
                            // is looked at. An absent local copy and an outdated one therefore
                            // give the same answer.
                            if (lastUpdateTimeLocal == 0) {
                                LogUtil.d(logTag, "local resources not exist yet");
                                listener.onGetUpdateStateSuccess(false);
                                return;
                            }
                            // A success response whose map lacks productId reports 100002.
                            Long lastUpdateTimeServer = productsUpdateTime.get(productId);
                            if (lastUpdateTimeServer == null) {
                                LogUtil.e(logTag, "cannot get updateTime data for specific product id");
                                listener.onGetUpdateTimeError(100002);
                                return;
                            }
                            // A strictly newer server time reports false; an equal or older one
                            // reports true. Example: server 1500 and local 1200 give false; server
                            // 1200 and local 1200 give true.
                            if (lastUpdateTimeServer > lastUpdateTimeLocal) {
                                listener.onGetUpdateStateSuccess(false);
                            } else {
                                listener.onGetUpdateStateSuccess(true);
                            }
                        }
                    } else {
                        // A null map with a success code is only logged; the listener gets no
                        // call.
                        LogUtil.e(logTag, "cannot get updateTime data for specific product id");
                    }
                } else {
                    LogUtil.e(logTag, "get update time error: " + code + "--" + resultModel.getRespbase().getDesc());
                    if (listener != null) {
                        listener.onGetUpdateTimeError(100002);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // A failed request reports 100004; the stack trace is printed after the listener
                // returns.
                LogUtil.e(logTag, "get update time error");
                if (listener != null) {
                    listener.onGetUpdateTimeError(100004);
                }
                exception.printStackTrace();
            }

        };
        requestManager.requestUpdateTime(productId, resultListener);
    }

    /**
     * Fetches one product through the same requestProduct call as requestSingleEventInfo but only
     * forwards respparam's size; nothing is cached.
     */
    private void requestProductSize(final String productId, final OnGetProductSizeListener listener) {
        OnResultListener<ProductsResponse> resultListener = new OnResultListener<ProductsResponse>() {
            @Override
            public ProductsResponse onParseResponse(HttpResponse response) throws IOException {
                String jsonRs = response.body().string();
                return (ProductsResponse) HttpUtil.stringToObj(jsonRs, new TypeHolder<ProductsResponse>() {
                }.getType());
            }

            @Override
            public void onResponse(ProductsResponse resultModel) {
                if (resultModel == null) {
                    return;
                }
                String code = resultModel.getRespbase().getCode();
                if (code.equals("000000")) {
                    if (resultModel.getRespparam() != null) {
                        if (listener != null) {
                            // The size goes to onSizeGetSucceed; a null payload or a non-000000
                            // code gives onSizeGetError(100002).
                            listener.onSizeGetSucceed(resultModel.getRespparam().getSize());
                        }
                    } else {
                        LogUtil.e(logTag, "该账号无对应产品数据");
                        if (listener != null) {
                            listener.onSizeGetError(100002);
                        }
                    }
                } else {
                    LogUtil.e(logTag, resultModel.getRespbase().getDesc() + ": " + resultModel.getRespbase().getCode());
                    if (listener != null) {
                        listener.onSizeGetError(100002);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                if (listener != null) {
                    listener.onSizeGetError(100004);
                }
            }
        };
        requestManager.requestProduct(productId, resultListener);
    }

    // endregion inner methods

    // region outside api method

    /**
     * 获取所有产品列表
     * @param listener
     */
    public void getAllEventInfo(final OnGetEventInfoListener listener) {
        // runOption decides which callback runs: the real request, or error 100001 or 100014 to
        // the listener.
        runOption(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                requestAllEventInfo(listener);
            }

            @Override
            public void onMethodErrorOption() {
                listener.onGetEventInfoError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onGetEventInfoError(100014);
            }
        });
    }// end method

    /**
     * 获取云识别包的大小
     * @param listener
     */
    public void getCloudPackageSize(final OnGetPackageSizeListener listener) {
        // A null listener ends the call before any request, since every outcome would only go to
        // it.
        if (listener == null) {
            return;
        }
        runOption(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                requestCloudPackageSize(listener);
            }

            @Override
            public void onMethodErrorOption() {
                listener.onGetSizeError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onGetSizeError(100014);
            }
        });
    }// end method

    /**
     * 单产品更新状态获取
     * @param productId
     * @param listener
     */
    public void getProductLastUpdateTime(final String productId, final OnGetUpdateStateListener listener) {
        // Stored in the field before the null check; the check reads back through the reference,
        // which holds the listener just passed in.
        updateStateListener = new WeakReference<OnGetUpdateStateListener>(listener);

        if (updateStateListener.get() == null) {
            return;
        }
        runOption(new OnMethodOptionListener() {

            @Override
            public void onMethodOption() {
                // Reads the listener from the field when runOption calls back, so a
                // getProductLastUpdateTime call made in between changes which listener is used.
                requestProductUpdateTime(productId, updateStateListener.get());
            }

            @Override
            public void onMethodErrorOption() {
                OnGetUpdateStateListener stateListener = updateStateListener.get();
                if (stateListener != null) {
                    stateListener.onGetUpdateTimeError(100001);
                }
            }

            @Override
            public void onRequestTimestampError() {
                OnGetUpdateStateListener stateListener = updateStateListener.get();
                if (stateListener != null) {
                    stateListener.onGetUpdateTimeError(100014);
                }
            }
        });
    }// end method

    /**
     * 单产品容量获取
     * @param productId
     * @param listener
     */
    public void getProductSize(final String productId, final OnGetProductSizeListener listener) {
        // The field is replaced even when listener is null and the call returns at once.
        productSizeListener = new WeakReference<OnGetProductSizeListener>(listener);
        if (listener == null) {
            return;
        }
        runOption(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {

                // The request gets the listener from productSizeListener, while the two error
                // callbacks below use the parameter directly.
                requestProductSize(productId, productSizeListener.get());
            }

            @Override
            public void onMethodErrorOption() {
                listener.onSizeGetError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onSizeGetError(100014);
            }
        });
    }

    /**
     * 获取附加信息，不带activity参数。
     * @param eventId
     * @param listener
     */
    public void getSingleEventInfo(final String eventId, final OnGetEventInfoListener listener) {
        // A null listener returns before the cache lookup or any request.
        if (listener == null) {
            return;
        }
        // A cache hit on key eventInfoKeyPrefix + eventId, such as "event_info_abc", answers from
        // storage and skips runOption entirely, so this method never refetches an event once it is
        // cached.
        String cache = NPreferences.getInstance().getSettingItem(eventInfoKeyPrefix + eventId, null);
        // A cache hit reports only through onGetSingleEventInfo, while a network result also calls
        // onGetEventInfo with a one-item list.
        if (!TextUtils.isEmpty(cache)) {
            listener.onGetSingleEventInfo((EventInformation) HttpUtil.stringToObj(cache, new TypeHolder<EventInformation>() {
            }.getType()));
            return;
        }
        runOption(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                requestSingleEventInfo(eventId, listener);
            }

            @Override
            public void onMethodErrorOption() {
                listener.onGetEventInfoError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onGetEventInfoError(100014);
            }
        });
    }

    /**
     * 停止素材下载
     * @param materialId
     */
    public void stopMaterialDownloadState(String materialId) {
        // Delegates to the shared DownloadManager instance with the material id as the download
        // key; no listener is involved.
        DownloadManager.getInstance().stopDownload(materialId);
    }

// endregion outside api method

}
