// Stand-in for the AR SDK's BasePresenter: main and worker handlers, the account check, request times, and a server client that makes no calls and answers with a network error.
package com.netease.insightar.biz;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.a.a.a_2;
import com.netease.insightar.PreviewOption;
import com.netease.insightar.biz.bizcallback.OnMethodOptionListener;
import com.netease.insightar.entity.ModelStatus;
import com.netease.insightar.entity.response.EventsResponse;
import com.netease.insightar.entity.response.LibraryDataResponse;
import com.netease.insightar.entity.response.ProductsRespParam;
import com.netease.insightar.entity.response.ProductsResponse;
import com.netease.insightar.entity.response.RecoPackageResponse;
import com.netease.insightar.entity.response.RecoPackageUpdateTimeResponse;
import com.netease.insightar.entity.response.UpdateTimeResponse;
import com.netease.insightar.utils.FileUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.okhttputil.callback.OnResultListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BasePresenter {
    private static final HandlerThread WORKER = new HandlerThread("InsightARWorker");

    static {
        WORKER.start();
    }

    /** The SDK's server client (one object under the names the presenters use). */
    protected final Client apiClient = new Client();
    protected final Client dataSource = apiClient;
    protected final Client requestManager = apiClient;
    /** Runs on the main thread. */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper());
    protected final Handler mainHandler = uiHandler;
    /** Runs on the SDK's worker thread. */
    protected final Handler workerHandler = new Handler(WORKER.getLooper());
    protected final Handler workHandler = workerHandler;

    /** The account check: the app key and secret key handed to init must be stored. */
    protected void checkParams(OnMethodOptionListener listener) {
        String key = NPreferences.getInstance().getSettingItem(BizConstants.AR_SDK_KEY, "");
        String secret = NPreferences.getInstance().getSettingItem(BizConstants.AR_SDK_SECRET_KEY, "");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            LogUtil.e("BasePresenter", "no AR app key or secret key stored");
            listener.onMethodErrorOption();
        } else {
            listener.onMethodOption();
        }
    }

    protected void verifyTimestamp(OnMethodOptionListener listener) {
        checkParams(listener);
    }

    protected void runOption(OnMethodOptionListener listener) {
        checkParams(listener);
    }

    protected void recordRequestTime(String tag) {
        NPreferences.getInstance().putLong("request_time_" + tag, System.currentTimeMillis());
    }

    /** True when the last request of this tag is at least max(minutes, 5) minutes old. */
    protected boolean shouldRequest(String tag, int minutes) {
        long last = NPreferences.getInstance().getLong("request_time_" + tag, 0);
        return System.currentTimeMillis() - last >= Math.max(minutes, 5) * 60_000L;
    }

    /** The server client: no network in this build, so each request answers onFailure and no download starts. */
    public static class Client {
        private static final String TAG = "ARClient";

        private <T> void fail(String what, OnResultListener<T> listener) {
            LogUtil.e(TAG, what + ": no network in this build");
            if (listener != null) listener.onFailure(new IOException("AR server not reachable: " + what));
        }

        public void requestProducts(String eventId, OnResultListener<ProductsResponse> listener) {
            fail("products of " + eventId, listener);
        }

        public void requestProduct(String productId, OnResultListener<ProductsResponse> listener) {
            fail("product " + productId, listener);
        }

        public void requestAllEvents(OnResultListener<EventsResponse> listener) {
            fail("all events", listener);
        }

        public void requestUpdateTime(String productId, OnResultListener<UpdateTimeResponse> listener) {
            fail("update time of " + productId, listener);
        }

        public void requestPackageSize(OnResultListener<RecoPackageResponse> listener) {
            fail("package size", listener);
        }

        public void requestRecoPackage(OnResultListener<RecoPackageResponse> listener) {
            fail("recognition package", listener);
        }

        public void requestRecoPackageUpdateTime(OnResultListener<RecoPackageUpdateTimeResponse> listener) {
            fail("recognition package update time", listener);
        }

        public void requestSoLibraries(OnResultListener<LibraryDataResponse> listener) {
            fail("engine libraries", listener);
        }

        /** Cloud package download, task "000". */
        public void downloadPackage(String folderName, List<String> urls) {
            a_2.a().a(BizConstants.CODE_ZERO, urls, new ArrayList<String>());
        }

        /** Material download, task named by the event id. */
        public void downloadMaterials(String folderName, PreviewOption option, ProductsRespParam respParam) {
            a_2.a().a(option.getEventId(), new ArrayList<String>(), new ArrayList<String>());
        }

        /** Model download: none starts. */
        public void downloadModel(ModelStatus model, String url) {
            LogUtil.e(TAG, "model " + model.getModelName() + ": no download in this build");
        }

        /** Unpacks every X.zip in the folder and its sub folders into a folder X beside it. */
        public void unzipResources(String folderPath) {
            File[] files = new File(folderPath).listFiles();
            if (files == null) return;
            for (File file : files) {
                if (file.isDirectory()) {
                    unzipResources(file.getPath());
                } else if (file.getName().endsWith(BizConstants.ZIP_SUFFIX)) {
                    String path = file.getPath();
                    FileUtil.unzip(path, path.substring(0, path.length() - BizConstants.ZIP_SUFFIX.length()));
                }
            }
        }

        public void unzipModel(String dirPath) {
            unzipResources(dirPath);
        }
    }
}
