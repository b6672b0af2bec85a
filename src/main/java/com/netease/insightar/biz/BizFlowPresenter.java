/*
 * Coordinates the steps that get AR content ready. It loads the two native libraries, either
 * bundled or fetched from the server. It fetches product materials per event id, reuses materials
 * prepared earlier when no update is wanted, and keeps a cloud recognition package current. Server
 * calls go through apiClient with OnResultListener callbacks. Each download is tracked by
 * registering a b_2 callback with a_2.a() under a key: "000" for the package, "001" for the
 * libraries, or the event id for materials. Callers hear back through OnPreparingListener,
 * OnResultBackListener or OnLibraryDownloadListener. NPreferences holds all shared state, and
 * bindContext must run before any flow that reads contextRef.
 */
package com.netease.insightar.biz;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.netease.insightar.PreviewOption;
import com.netease.insightar.biz.bizcallback.OnMethodOptionListener;
import com.netease.insightar.callback.OnLibraryDownloadListener;
import com.netease.insightar.callback.OnPreparingListener;
import com.netease.insightar.callback.OnResultBackListener;
import com.netease.insightar.entity.ProductMaterial;
import com.netease.insightar.entity.UnityMessage;
import com.netease.insightar.entity.UnityResource;
import com.netease.insightar.entity.response.LibraryDataRespParam;
import com.netease.insightar.entity.response.LibraryDataResponse;
import com.netease.insightar.entity.response.ProductsRespParam;
import com.netease.insightar.entity.response.ProductsResponse;
import com.netease.insightar.entity.response.RecoPackageResponse;
import com.netease.insightar.entity.response.RecoPackageUpdateTimeResponse;
import com.netease.insightar.utils.DeviceUtil;
import com.netease.insightar.utils.FileUtil;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.okhttputil.callback.OnResultListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizFlowPresenter extends BasePresenter {
    /**
     * Tag used for every log line written by this presenter and its inner callbacks.
     */
    private final String logTag = "NeArInsight";
    /**
     * Key handed to shouldRequest and recordRequestTime, so the cloud-package check keeps its own
     * throttle time apart from other requests.
     */
    private final String packageUpdateTag = "getRecognitionPackageUpdateTime";
    /**
     * Prefix for the per-event updateTime of the last materials processed. Comparing it with the
     * server value decides whether download tracking events fire, and it is written last in the
     * completion runnable.
     */
    public static final String UPDATE_TIME = "update_time_";
    /**
     * Prefix for the per-event readiness flag that loadLocalResources checks. Only the completion
     * runnable in MaterialDownloadCallback sets it to true, after the json for the event has been
     * saved.
     */
    public static final String RESOURCE_STATUS = "resource_status_";
    static final String LAST_MODIFIED_SIZE_PREFIX = "last_modified_size_";

    /**
     * These three keys are shared between MaterialDownloadCallback.b, which fills the Bundle, and
     * ResourcePathHandler.handleMessage, which reads it. Both sides must use the same constants.
     */
    private static final String UNITY_JSON_PATH_KEY = "unity_json_path";
    /**
     * Preference key for the server timestamp of the package now on disk. It is written only after
     * the package has been unzipped and pruned, and a larger server value triggers a new fetch.
     */
    private static final String PACKAGE_UPDATE_TIME_KEY = "package_update_time";
    private static final String EVENT_ID_HANDLER_KEY = "event_id_handler";

    /**
     * Handler given at construction. The material completion work is posted to it, and
     * prepareMaterials sends it message 4 with the listener as the message object.
     */
    private BizFlowHandler bizHandler;
    /**
     * Weak, so the presenter does not keep the context alive. Every get() may return null once the
     * context is collected, and that null is passed on to trackEvent and permission checks
     * unchanged.
     */
    private WeakReference<ContextWrapper> contextRef;
    //is error has been reported when downloading dynamic libraries
    private boolean errorReported = false;
    //callback when downloading materials
    private MaterialDownloadCallback resourceCallback;
    //package update time reported by server, stored once the package is downloaded
    private volatile long pendingPackageUpdateTime;

    /**
     * Created only by the first bindContext, on the main looper. Later binds swap only its context
     * reference, so the listener set by a download stays in place across rebinds.
     */
    private ResourcePathHandler messageHandler;

    BizFlowPresenter(BizFlowHandler mainHandler) {
        this.bizHandler = mainHandler;
    }

    /**
     * Casts to ContextWrapper, so a Context that is not one throws ClassCastException here. It
     * must run before the preparing, package and download flows, because they call
     * contextRef.get() and would throw NullPointerException while contextRef is still null.
     */
    void bindContext(Context context) {
        this.contextRef = new WeakReference<>((ContextWrapper) context);
        if (messageHandler == null) {
            // Bound to the main looper, so handleMessage, and with it listener.onMaterialPrepared,
            // runs on the main thread whichever thread sends the message.
            messageHandler = new ResourcePathHandler(contextRef.get(), Looper.getMainLooper());
        } else {
            // Only the weak context is replaced; the handler's looper and listener are kept.
            messageHandler.setContextRef(context);
        }
    }

    /**
     * handler that stores the unity json path of prepared materials and notifies the listener
     */
    private static class ResourcePathHandler extends Handler {
        /**
         * Checked in handleMessage; once the context has been collected, messages are dropped
         * without saving the path or notifying anyone.
         */
        WeakReference<ContextWrapper> contextRef;
        /**
         * Holds whichever listener was set last. Messages already queued are delivered to the
         * listener that is current when they are handled, not when they were sent.
         */
        private OnPreparingListener listener;

        ResourcePathHandler(ContextWrapper context, Looper looper) {
            super(looper);
            this.contextRef = new WeakReference<>(context);
        }

        void setContextRef(Context context) {
            this.contextRef = new WeakReference<>((ContextWrapper) context);
        }

        void setListener(OnPreparingListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; any other code is ignored.
            switch (msg.what) {
                case 1:
                    // Both guards return before the preference write. With no listener or no live
                    // context, the json path for this event is not stored under
                    // local_resources_json_path_.
                    if (listener == null) {
                        return;
                    }
                    if (contextRef.get() == null) {
                        return;
                    }
                    // Writes the same local_resources_json_path_ key that loadLocalResources and
                    // prepareLocalResources write. Every preparation path therefore leaves its
                    // result in one place before the listener hears onMaterialPrepared.
                    NPreferences.getInstance().putSettingItem("local_resources_json_path_" + msg.getData().getString(EVENT_ID_HANDLER_KEY)
                            , msg.getData().getString(UNITY_JSON_PATH_KEY));
                    listener.onMaterialPrepared(msg.getData().getString(EVENT_ID_HANDLER_KEY));
                    break;
            }
        }
    }


    /**
     * callback when downloading materials
     */
    private class MaterialDownloadCallback implements com.netease.a.a.b_2 {
        /**
         * Product data for one event. Its pid, material list and updateTime set the folder layout,
         * the resource list and the update time saved when the download completes.
         */
        private ProductsRespParam respParam;
        private OnPreparingListener listener;
        private String folderName;

        /**
         * A new instance is made for each successful fetchProducts response and registered under
         * the event id. The listener may be null, which silences every report from it.
         */
        MaterialDownloadCallback(ProductsRespParam respParam, final String folderName, OnPreparingListener listener) {
            this.respParam = respParam;
            this.folderName = folderName;
            this.listener = listener;
        }

        void setListener(OnPreparingListener listener) {
            this.listener = listener;
        }

        void setRespParam(ProductsRespParam respParam) {
            this.respParam = respParam;
        }

        @Override
        public void a(String eventId) {
            if (listener != null) {
                listener.onMaterialGetError(eventId, 100009);
            }
            com.netease.a.a.a_2.a().b(eventId, this);
        }

        @Override
        public void a(String eventId, int progress) {
            LogUtil.d(logTag, "SDK get material progress");
            if (listener != null) {
                listener.onMaterialDownloadProgress(eventId, progress);
            }
        }

        @Override
        public void b(final String eventId) {
            LogUtil.d(logTag, "SDK get material completed");
            bizHandler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = contextRef.get();
                    // track download success
                    if (NPreferences.getInstance().getLong(UPDATE_TIME + eventId, 0) != respParam.getUpdateTime()) {
                        DeviceUtil.trackEvent(context, eventId, "ar_download_success", "下载", null, null);
                    }

                    //new materials list according to remote server responded api
                    String uniFolder = FileUtil.getInternalStoragePath() + File.separator + folderName + File.separator + respParam.getPid();
                    // Unzipping must come before building and pruning. Resource paths point at the
                    // unzipped folders with the ".zip" removed, so pruning first would treat fresh
                    // content as stale.
                    apiClient.unzipResources(uniFolder);
                    final List<UnityResource> unityResources = buildUnityResources(uniFolder, respParam);
                    // Removes entries under the pid folder that are absent from the new list, so
                    // materials dropped on the server also go from disk.
                    deleteStaleResources(uniFolder, unityResources);
                    // Builds the same resource list again from folderName and pid, then serializes
                    // it as a UnityMessage.
                    final String unityJsonPath = buildUnityMessageJson(folderName, respParam);

                    // Keyed by folderName and event id. loadLocalResources reads this exact key in
                    // offline mode, so both key formats must stay the same.
                    NPreferences.getInstance().putSettingItem("json_" + folderName + "_" + eventId
                            , unityJsonPath);
                    // Set only after the json key has been written, so a true readiness flag means
                    // a json entry exists for this folderName and event.
                    NPreferences.getInstance().putBoolean(RESOURCE_STATUS + eventId, true);

                    // Without a listener no message is sent, and local_resources_json_path_ is not
                    // refreshed for this download.
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        Message message = new Message();
                        bundle.putString(UNITY_JSON_PATH_KEY, unityJsonPath);
                        bundle.putString(EVENT_ID_HANDLER_KEY, eventId);
                        message.what = 1;
                        message.setData(bundle);
                        // Points the shared handler at this callback's listener just before
                        // sending, so the message notifies the listener of the download that
                        // produced it.
                        messageHandler.setListener(listener);
                        messageHandler.sendMessage(message);
                    }
                    //save update time
                    NPreferences.getInstance().putLong(UPDATE_TIME + eventId, respParam.getUpdateTime());
                }
            });
            com.netease.a.a.a_2.a().b(eventId, this);
        }

        @Override
        public void c(String eventId) {
            if (listener != null) {
                listener.onMaterialGetError(eventId, 100003);
            }
            com.netease.a.a.a_2.a().b(eventId, this);
        }

        @Override
        public void d(String eventId) {
            com.netease.a.a.a_2.a().b(eventId, this);
        }
    }

    /**
     * generate unityMessage json string
     */
    private String buildUnityMessageJson(final String folderName, ProductsRespParam respParam) {
        String uniFolder = FileUtil.getInternalStoragePath() + File.separator + folderName + File.separator + respParam.getPid();
        List<UnityResource> unityResources = buildUnityResources(uniFolder, respParam);
        UnityMessage unityMessage = new UnityMessage(unityResources);
        return HttpUtil.objToString(unityMessage);
    }

    /**
     * build the unity resources list from the product materials
     */
    private List<UnityResource> buildUnityResources(String unifilePath, ProductsRespParam respParam) {
        List<UnityResource> unityResources = new ArrayList<>();
        for (ProductMaterial material : respParam.getMaterials()) {
            UnityResource resource = new UnityResource();
            resource.setSourceType(material.getType());
            String fileName = FileUtil.getFileNameFromUrl(material.getUrl());
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            // A name containing ".zip" is mapped to its unzipped folder by dropping its last four
            // characters.
            if (fileName.contains(".zip")) {
                resource.setSourcePath(unifilePath + File.separator + material.getType() + File.separator +
                        fileName.substring(0, fileName.length() - 4));
            } else {
                resource.setSourcePath(unifilePath + File.separator + material.getType() + File.separator +
                        fileName);
            }
            unityResources.add(resource);
        }
        return unityResources;
    }

    /**
     * load local ar materials without refreshing new data
     */
    private void loadLocalResources(final String folderName, final PreviewOption option, final OnPreparingListener listener) {
        if (!isResourceReady(option.getEventId())) {
            if (listener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMaterialGetError(option.getEventId(), 100008);
                    }
                });
            }
            LogUtil.e(logTag, "No resource found in local, please use online mode first");
            return;
        }
        // With a null listener nothing is copied, so local_resources_json_path_ keeps whatever
        // value it had before.
        if (listener != null) {
            String settingItem = NPreferences.getInstance().getSettingItem("json_" + folderName + "_" + option.getEventId(), "");
            if (!TextUtils.isEmpty(settingItem)) {
                NPreferences.getInstance().putSettingItem("local_resources_json_path_" + option.getEventId()
                        , settingItem);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMaterialPrepared(option.getEventId());
                    }
                });
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMaterialGetError(option.getEventId(), 100008);
                    }
                });
                LogUtil.e(logTag, "No resource found in local, please use online mode first");
            }
        }
    }

    /**
     * whether local resources are ready
     */
    private boolean isResourceReady(String eventId) {
        // Reads only the flag written after a completed download; the files on disk are not
        // checked.
        return NPreferences.getInstance().getBoolean(RESOURCE_STATUS + eventId, false);
    }

    /**
     * Check whether both so files exist in the libs dir
     */
    private boolean isSoLibLoaded(Context context) {
        // getDir returns the app-private "libs" directory, creating it if absent. Both library
        // files must pass SystemLoadUtil.isSoFileLoaded for the result to be true.
        File fileDir = context.getDir("libs", Context.MODE_PRIVATE);
        return SystemLoadUtil.isSoFileLoaded(fileDir, "libAREngine.so")
                && SystemLoadUtil.isSoFileLoaded(fileDir, "libARRender.so");
    }

    /**
     * Starts the package download through apiClient, then registers a callback under "000".
     * Completion unzips into the base folder, prunes old entries, saves the scene and config
     * paths, records the throttle time and the stored package time, and only then posts
     * getResultDone. A failed download reports 100003.
     */
    private void downloadCloudPackage(final String folderName, final List<String> urls,
                                      final OnResultBackListener callback) {
        apiClient.downloadPackage(folderName, urls);
        // All package downloads share the key "000".
        com.netease.a.a.a_2.a().a("000", new com.netease.a.a.b_2() {
            @Override
            public void a(String s) {
                // This terminal branch ends silently; the caller gets neither done nor error.
                com.netease.a.a.a_2.a().b(s, this);
            }

            @Override
            public void a(String s, int i) {
                if (callback != null) {
                    callback.getResultProgress(i);
                }
            }

            @Override
            public void b(String s) {
                // The success event is tracked before unzipping; contextRef.get() may return null
                // here.
                DeviceUtil.trackEvent(contextRef.get(), "cloudPackage", "ar_downloadCloud_success", "下载", null, null);
                // The file work runs on workerHandler, and this callback passes itself to b right
                // after posting.
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The package content lives under internal storage, then folderName, then
                        // "base".
                        String folderPath = FileUtil.getInternalStoragePath() + File.separator + folderName + File.separator + "base";
                        apiClient.unzipResources(folderPath);
                        File baseFile = new File(folderPath);
                        List<String> fileNames = new CopyOnWriteArrayList<>();
                        // Listed after unzipping, so the listing holds both the archives and their
                        // unzipped folders.
                        String[] oldFileArray = baseFile.list();
                        if (urls != null && urls.size() > 0) {
                            for (String url : urls) {
                                // Each url keeps two names: its file name and that name without
                                // its last four characters. For example "pkg.zip" keeps both
                                // "pkg.zip" and "pkg", and the saved package paths point inside
                                // the "pkg" folder.
                                String name = FileUtil.getFileNameFromUrl(url);
                                if (name != null) {
                                    fileNames.add(name);
                                    fileNames.add(name.substring(0, name.length() - 4));
                                    //Save local ar package path
                                    saveLocalPackagePaths(folderName, name.substring(0, name.length() - 4));
                                }
                            }
                        }
                        //Delete old unused package
                        if (oldFileArray != null && oldFileArray.length > 0) {
                            for (String file : oldFileArray) {
                                // Any entry in base that matches no kept name is deleted
                                // recursively, including folders left by earlier packages.
                                if (fileNames.size() >= 0 && !fileNames.contains(file)) {
                                    FileUtil.deleteDirectory(new File(folderPath + File.separator + file));
                                    LogUtil.d(logTag, "Old File " + file + " deleted");
                                }
                            }
                        }
                        // Both times are recorded only after the unzip and prune have run, so an
                        // interrupted download triggers a new request next time.
                        recordRequestTime(packageUpdateTag);
                        // Stores the value that checkCloudPackageUpdate set just before fetching,
                        // so the stored time advances only once the new package is on disk.
                        NPreferences.getInstance().putLong(PACKAGE_UPDATE_TIME_KEY, pendingPackageUpdateTime);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.getResultDone();
                                }
                            }
                        });
                    }
                });
                // Runs right after the post, before the worker runnable completes.
                com.netease.a.a.a_2.a().b(s, this);
            }

            @Override
            public void c(String s) {
                if (callback != null) {
                    // A failed package download reports error code 100003 to the caller.
                    callback.getResultError(100003);
                }
                com.netease.a.a.a_2.a().b(s, this);
            }

            @Override
            public void d(String s) {
                com.netease.a.a.a_2.a().b(s, this);
            }
        });
    }

    /**
     * save cloud package path (cache in preferences)
     */
    private void saveLocalPackagePaths(final String folderName, final String pid) {
        String sceneName = "";
        String configName = "";
        String folderPath = FileUtil.getInternalStoragePath() + File.separator + folderName + File.separator + "base"
                + File.separator + pid;
        File resFile = new File(folderPath);
        if (resFile.exists()) {
            String[] folderList = resFile.list();
            // File.list returns null when the path is not a directory or cannot be read, and that
            // case is handled like an empty folder.
            if (folderList == null || folderList.length <= 0) {
                LogUtil.e(logTag, "No local package resources found");
                return;
            }
            for (final String folder : folderList) {
                if (folder.contains("scene")) {
                    sceneName = folder;
                }
                if (folder.contains("config")) {
                    configName = folder;
                }
            }
            if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(configName)) {
                return;
            }
            NPreferences.getInstance().putSettingItem("ar_package_config_path"
                    , resFile.getAbsolutePath() + File.separator + configName);
            NPreferences.getInstance().putSettingItem("ar_package_scene_path"
                    , resFile.getAbsolutePath() + File.separator + sceneName);
        } else {
            LogUtil.e(logTag, "No local package folder found");
        }
    }

    /**
     * check cloud ar package is whether updated
     */
    private void checkCloudPackageUpdate(final String folderName,
                                         final int latency, final OnResultBackListener callback) {
        final String configPath = NPreferences.getInstance()
                .getSettingItem("ar_package_config_path", "");
        final String scenePath = NPreferences.getInstance()
                .getSettingItem("ar_package_scene_path", "");
        if (!shouldRequest(packageUpdateTag, latency) && !TextUtils.isEmpty(configPath) && !TextUtils.isEmpty(scenePath)) {
            LogUtil.d(logTag, "Should request after " + latency + "(>=5) min");
            if (callback != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getResultDone();
                    }
                });
            }
            return;
        }
        apiClient.requestRecoPackageUpdateTime(new OnResultListener<RecoPackageUpdateTimeResponse>() {
            @Override
            public RecoPackageUpdateTimeResponse onParseResponse(okhttp3.Response response) throws IOException {
                // The body can be read only once, so it is kept in resultStr for both logging and
                // parsing.
                final String resultStr = response.body().string();
                LogUtil.d(logTag, "getCloudPackageTime result: " + resultStr);
                return (RecoPackageUpdateTimeResponse) HttpUtil.stringToObj(resultStr,
                        new com.google.gson.reflect.TypeToken<RecoPackageUpdateTimeResponse>() {
                        }.getType());
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.getResultError(100004);
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(RecoPackageUpdateTimeResponse updateTimeResponse) {
                // A null parse result returns with no callback, so the caller gets neither done
                // nor error.
                if (updateTimeResponse == null) {
                    return;
                }
                // Only the response code "000000" goes on; any other code reports 100010 when a
                // callback is given.
                if (updateTimeResponse.getRespbase().getCode().equals("000000")) {
                    if (NPreferences.getInstance().getLong(PACKAGE_UPDATE_TIME_KEY, 0) < updateTimeResponse.getRespparam().getT()
                            || TextUtils.isEmpty(configPath) || TextUtils.isEmpty(scenePath)) {
                        // Held until downloadCloudPackage finishes unpacking, and only then
                        // persisted.
                        pendingPackageUpdateTime = updateTimeResponse.getRespparam().getT();
                        fetchCloudPackage(folderName, callback);
                    } else {
                        LogUtil.d(logTag, "Current local package is up to date");
                        if (callback != null) {
                            // On this branch the throttle time is recorded only when a callback is
                            // given.
                            recordRequestTime(packageUpdateTag);
                            callback.getResultDone();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.getResultError(100010);
                        return;
                    }
                }
            }
        });
    }

    /**
     * fetch cloud ar package
     */
    private void fetchCloudPackage(final String folderName, final OnResultBackListener callback) {
        // Asks for the package info. A success code with no respparam reports 100002, and a
        // non-empty url starts the download with a start tracking event. An empty url ends without
        // any callback.
        apiClient.requestRecoPackage(new OnResultListener<RecoPackageResponse>() {
            @Override
            public RecoPackageResponse onParseResponse(okhttp3.Response response) throws IOException {
                final String resultStr = response.body().string();
                LogUtil.d(logTag, resultStr);
                return (RecoPackageResponse) HttpUtil.stringToObj(resultStr,
                        new com.google.gson.reflect.TypeToken<RecoPackageResponse>() {
                        }.getType());
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.getResultError(100004);
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(RecoPackageResponse packageResponse) {
                // A null parse result gives the caller no callback.
                if (packageResponse == null) {
                    return;
                }
                if (packageResponse.getRespbase().getCode().equals("000000")) {
                    if (packageResponse.getRespparam() == null) {
                        LogUtil.e(logTag, "该账号无对应产品数据");
                        if (callback != null) {
                            callback.getResultError(100002);
                        }
                        return;
                    }
                    final String url = packageResponse.getRespparam().getUrl();
                    final List<String> urls = new ArrayList<>();
                    if (!TextUtils.isEmpty(url)) {
                        LogUtil.d(logTag, "cloud recognition package url: " + url);
                        urls.add(url);
                        DeviceUtil.trackEvent(contextRef.get(), "cloudPackage", "ar_downloadCloud_start", "下载", null, null);
                        downloadCloudPackage(folderName, urls, callback);
                    }
                } else {
                    // A non-success code is logged with its description and reported as 100002.
                    LogUtil.e(logTag, packageResponse.getRespbase().getDesc() + ": " + packageResponse.getRespbase().getCode());
                    if (callback != null) {
                        callback.getResultError(100002);
                    }
                }
            }
        });
    }

    /**
     * build the resources json from a local resource folder
     */
    private String buildResourcesJson(String localResourcePath) {
        // Each subfolder of the root becomes one entry: its name is the sourceType, and its first
        // listed child, cut at ".zip", is the sourcePath. For example root/2/model.zip gives
        // sourcePath ".../2/model" with sourceType "2". Subfolders with no children are skipped.
        // The result is null when the root is missing or empty or the JSON cannot be built;
        // otherwise the entries sit under "resourcesJSON".
        File rootFile = new File(localResourcePath);
        if (rootFile.listFiles() != null) {
            if (rootFile.listFiles().length > 0) {
                JSONObject resultObj = new JSONObject();
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray();
                    for (File folder : rootFile.listFiles()) {
                        JSONObject object = new JSONObject();
                        File[] subFiles = folder.listFiles();
                        if (subFiles == null || subFiles.length == 0) {
                            continue;
                        }
                        // Only the first child counts, and listFiles gives no ordering guarantee,
                        // so a folder should hold a single resource.
                        String unzipResourceDir = subFiles[0].getAbsolutePath();
                        if (unzipResourceDir.contains(".zip")) {
                            unzipResourceDir = unzipResourceDir
                                    .substring(0, unzipResourceDir.indexOf(".zip"));
                        }
                        object.put("sourcePath", unzipResourceDir);
                        object.put("sourceType", folder.getName());
                        jsonArray.put(object);
                    }
                    resultObj.put("resourcesJSON", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return resultObj.toString();
            }
        }
        return null;
    }

    /**
     * delete local resources that are no longer in the new materials list
     */
    private void deleteStaleResources(String folderPath, List<UnityResource> unityResources) {
        // Deletes every listed entry whose name, after dropping ".zip", does not exactly equal one
        // of the resources' sourcePath strings. A null or empty listing returns without deleting
        // anything.
        List<String> fileNameList = FileUtil.getFileList(folderPath + File.separator);
        if (fileNameList == null) {
            return;
        }
        if (fileNameList.isEmpty()) {
            return;
        }
        List<String> sourcePath = new ArrayList<>();
        for (UnityResource resource : unityResources) {
            sourcePath.add(resource.getSourcePath());
        }
        for (String fileName : fileNameList) {
            if (fileName.contains(".zip")) {
                fileName = fileName.substring(0, fileName.length() - 4);
            }
            if (!sourcePath.contains(fileName)) {
                // The stripped name is used directly as the path to delete, along with the same
                // name plus ".zip".
                File unuseFile = new File(fileName);
                if (unuseFile.exists()) {
                    FileUtil.deleteDirectory(unuseFile);
                }
                File zipFile = new File(fileName + ".zip");
                if (zipFile.exists()) {
                    boolean result = zipFile.delete();
                    LogUtil.d(logTag, "delete state----" + result);
                }
            }
        }
    }

    /**
     * Called when the AR developer selects dynamic SO loading mode
     * Dynamically get the SO library from the server and load it
     */
    private void loadDynamicSoLibrary(final Context context, final OnLibraryDownloadListener listener) {
        // Fast path: with stored switch state 1 and both libraries in the libs directory, they are
        // loaded without asking the server. The default of 2 means a first run always goes to the
        // server.
        if (NPreferences.getInstance().getInt("last_switch_state", 2) == 1
                && isSoLibLoaded(context)) {
            Log.d(logTag, "Release Mode & local exists, load directly");
            // The load result is saved as the library load state, and the listener gets
            // onDowloadComplete or error 100015 through uiHandler.
            if (SystemLoadUtil.loadAllLibs(context)) {
                saveSoLoadState(true);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDowloadComplete();
                        }
                    }
                });
            } else {
                Log.e(logTag, "Load so lib failed");
                saveSoLoadState(false);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLibDownloadError(100015);
                        }
                    }
                });
            }
            return;
        }
        apiClient.requestSoLibraries(new OnResultListener<LibraryDataResponse>() {
            @Override
            public LibraryDataResponse onParseResponse(okhttp3.Response response) throws IOException {
                final String resultStr = response.body().string();
                LogUtil.d(logTag, "getSoLibFromServer result: " + resultStr);
                LibraryDataResponse libraryDataResponse = (LibraryDataResponse) HttpUtil.stringToObj(resultStr,
                        new com.google.gson.reflect.TypeToken<LibraryDataResponse>() {
                        }.getType());
                // A non-success code, a null respparam or an empty resource list all return null,
                // which onResponse turns into error 100015.
                if (libraryDataResponse.getRespbase().getCode().equals("000000")) {
                    if (libraryDataResponse.getRespparam() == null) {
                        return null;
                    }
                    if (libraryDataResponse.getRespparam().getSoResourceList().size() == 0) {
                        return null;
                    }
                    //找出最新的更新时间
                    long updateTime = 0;
                    // The newest lastUpdate across all entries serves as the version: entries 10
                    // and 40 give 40.
                    for (final LibraryDataRespParam param : libraryDataResponse.getRespparam().getSoResourceList()) {
                        if (param.getLastUpdate() > updateTime) {
                            updateTime = param.getLastUpdate();
                        }
                    }

                    // A time equal to the stored one means the files fetched before are current,
                    // so they are loaded without downloading. The switch state is stored here only
                    // when the server status is 1.
                    if (NPreferences.getInstance().getLong("last_so_update_time_", 0) == updateTime) {
                        LogUtil.d(logTag, "Same update time from server, load directly");
                        if (SystemLoadUtil.loadAllLibs(context)) {
                            //Save switch state
                            if (libraryDataResponse.getRespparam().getStatus() == 1) {
                                NPreferences.getInstance().putInt("last_switch_state"
                                        , libraryDataResponse.getRespparam().getStatus());
                            }
                            saveSoLoadState(true);
                            if (listener != null) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDowloadComplete();
                                    }
                                });
                            }
                        } else {
                            Log.e(logTag, "Load so lib failed");
                            saveSoLoadState(false);
                            if (listener != null) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLibDownloadError(100015);
                                    }
                                });
                            }
                        }
                    } else {
                        // On a changed time, each entry's getNosObj goes into the url list and
                        // downloadSoLibraries takes over. The response returned is then not null,
                        // so onResponse does nothing more.
                        List<LibraryDataRespParam> paramList = libraryDataResponse.getRespparam().getSoResourceList();
                        List<String> urls = new ArrayList<>();
                        for (final LibraryDataRespParam param : libraryDataResponse.getRespparam().getSoResourceList()) {
                            LogUtil.d(logTag, "Switch state: " + libraryDataResponse.getRespparam().getStatus()
                                    + " isLocalSoExist: " + isSoLibLoaded(context));
                            urls.add(param.getNosObj());
                        }
                        //Download first
                        downloadSoLibraries(context, paramList, urls, updateTime, libraryDataResponse.getRespparam().getStatus(), listener);
                    }
                    return libraryDataResponse;
                }
                return null;
            }

            @Override
            public void onFailure(Exception e) {
                // A request failure saves a false load state and reports 100015 to the listener.
                e.printStackTrace();
                Log.e(logTag, "get download so info failed ");
                saveSoLoadState(false);
                if (listener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLibDownloadError(100015);
                        }
                    });
                }
            }

            @Override
            public void onResponse(LibraryDataResponse libraryDataResponse) {
                // Only a null result is acted on; the success paths were already handled while
                // parsing.
                if (libraryDataResponse == null) {
                    Log.e(logTag, "get download so info failed with no data");
                    saveSoLoadState(false);
                    if (listener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLibDownloadError(100015);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * @param urls       download URLs of the libraries
     * @param updateTime latest update time of the libraries from server
     * @param status     Switch state
     */
    private void downloadSoLibraries(final Context context, final List<LibraryDataRespParam> resources, final List<String> urls,
                                     final long updateTime, final int status, final OnLibraryDownloadListener listener) {
        // Needs entries of both type 1 and type 2, or it reports 100015 without downloading. It
        // downloads all urls under "001" into temp paths, renames each file by its type, then
        // copies and loads. The switch state and update time are written only after loadAllLibs
        // succeeds.
        LogUtil.d(logTag, "Different update time from server, download first");
        // Two target paths, both taken from FileUtil.getTempFilePath, are passed with the urls to
        // a_2.a().a.
        String[] filePaths = new String[]{FileUtil.getTempFilePath(), FileUtil.getTempFilePath()};
        // An empty resource list saves a false load state; the type check below returns without
        // saving any state.
        if (resources == null || resources.size() <= 0) {
            Log.e(logTag, "get download so info failed with no link url");
            saveSoLoadState(false);
            if (listener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLibDownloadError(100015);
                    }
                });
            }
            return;
        }
        // Only whether these are empty matters; together they record that both type 1 and type 2
        // are present.
        String libRender = null, libPlayer = null;
        for (LibraryDataRespParam param : resources) {
            if (param.getType() == 1) {
                libPlayer = "libAREngine.so";
            }
            if (param.getType() == 2) {
                libRender = "libARRender.so";
            }
        }
        if (TextUtils.isEmpty(libPlayer) || TextUtils.isEmpty(libRender)) {
            if (listener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLibDownloadError(100015);
                    }
                });
            }
            return;
        }
        // The download is started under "001" before its callback is registered below.
        com.netease.a.a.a_2.a().a("001", urls, new ArrayList<>(Arrays.asList(filePaths)));

        com.netease.a.a.a_2.a().a("001", new com.netease.a.a.b_2() {
            @Override
            public void a(final String s) {
            }

            @Override
            public void a(final String s, int i) {
                LogUtil.d(logTag, "s: " + s + " ==" + i);
                if (listener != null) {
                    listener.onLibDownloading(i);
                }
            }

            @Override
            public void b(String s) {
                LogUtil.d(logTag, "s: " + s + " ==DONE");
                // Each downloaded file is renamed by its type before the temp directory is copied
                // and loaded.
                for (LibraryDataRespParam param : resources) {
                    SystemLoadUtil.renameSingleLib(param.getType(), FileUtil.getFileNameFromUrl(param.getNosObj()));
                }
                if (!SystemLoadUtil.copySoFilesAndLoad(context, FileUtil.getTempFilePath())) {
                    Log.e(logTag, "Copy download so failed");
                } else {
                    if (SystemLoadUtil.loadAllLibs(context)) {
                        NPreferences.getInstance().putInt("last_switch_state", status);
                        // Saved only after a successful load, so a failed attempt leaves the old
                        // time and the next call downloads again.
                        NPreferences.getInstance().putLong("last_so_update_time_", updateTime);
                        saveSoLoadState(true);
                        LogUtil.d(logTag, "Delete temp so dir ");
                        // The temp directory is removed only when loading succeeds.
                        FileUtil.deleteDirectory(new File(FileUtil.getTempFilePath()));
                        // Marks that a download and load has succeeded before; c() uses this key
                        // to fall back to libraries already installed.
                        NPreferences.getInstance().putBoolean("so_lib_version_147", true);
                        if (listener != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDowloadComplete();
                                }
                            });
                        }
                        return;
                    } else {
                        Log.e(logTag, "Load so lib failed after downloading complete");
                    }
                }
                // Reached after a copy failure or a load failure; both report 100015.
                saveSoLoadState(false);
                if (listener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLibDownloadError(100015);
                        }
                    });
                }
            }

            @Override
            public void c(String s) {
                // On download failure, libraries already installed are tried only when
                // so_lib_version_147 exists. If they are absent from the libs directory, the load
                // state is left unchanged.
                Log.e(logTag, "Load so lib failed in downloading");
                if (!NPreferences.getInstance().containKey("so_lib_version_147")) {
                    saveSoLoadState(false);
                } else {
                    if (isSoLibLoaded(context)) {
                        if (SystemLoadUtil.loadAllLibs(context)) {
                            saveSoLoadState(true);
                        } else {
                            Log.e(logTag, "Load so lib failed");
                            saveSoLoadState(false);
                        }
                    }
                }
                // errorReported is never reset in this class, so a listener hears at most one
                // download error per presenter.
                if (listener != null && !errorReported) {
                    errorReported = true;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLibDownloadError(100015);
                        }
                    });
                }
            }

            @Override
            public void d(String s) {
            }
        });
    }

    private void saveSoLoadState(boolean state) {
        // This one key holds the outcome of every library loading path.
        NPreferences.getInstance().putBoolean("is_load_so_success_", state);
    }

    private void registerDownloadCallback(String eventId, MaterialDownloadCallback callback) {
        // The event id is the registration key. fetchProducts registers after
        // apiClient.downloadMaterials has started.
        com.netease.a.a.a_2.a().a(eventId, callback);
    }

    /**
     * True fetches the libraries from the server asynchronously. False loads the bundled AREngine
     * and ARRender at once, saving true only if both load. If AREngine loads and ARRender fails,
     * the state is false even though AREngine stays loaded.
     */
    void loadSoByMode(final Context context, boolean loadMode, final OnLibraryDownloadListener listener) {
        LogUtil.d(logTag, "loadSoByMode");
        if (loadMode) {
            LogUtil.d(logTag, "load dynamic library");
            loadDynamicSoLibrary(context, listener);
        } else {
            LogUtil.d(logTag, "load local library");
            try {
                System.loadLibrary("AREngine");
                System.loadLibrary("ARRender");
                saveSoLoadState(true);
                return;
            } catch (UnsatisfiedLinkError ignored) {
                ignored.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            saveSoLoadState(false);
        }
    }

    /**
     * Local ar resource building
     */
    void prepareLocalResources(final PreviewOption option, final OnPreparingListener listener) {
        if (!DeviceUtil.isPermissionGranted(contextRef.get(), Manifest.permission.CAMERA)
                || !DeviceUtil.isPermissionGranted(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (listener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMaterialGetError(option.getEventId(), 100007);
                    }
                });
            }
            LogUtil.e(logTag, "Error: 100007 CAMERA or WRITE_EXTERNAL_STORAGE permission not granted");
            return;
        }
        if (TextUtils.isEmpty(option.getLocalResourcePath())) {
            return;
        }
        checkParams(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                final String unityMessageJson = buildResourcesJson(option.getLocalResourcePath());
                if (TextUtils.isEmpty(unityMessageJson)) {
                    if (listener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMaterialGetError(option.getEventId(), 100008);
                            }
                        });
                    }
                    return;
                }
                NPreferences.getInstance().putSettingItem("local_resources_json_path_" + option.getEventId(), unityMessageJson);
                if (listener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMaterialPrepared(option.getEventId());
                        }
                    });
                }
            }

            @Override
            public void onMethodErrorOption() {
                if (listener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMaterialGetError(option.getEventId(), 100001);
                        }
                    });
                }
            }

            @Override
            public void onRequestTimestampError() {
                if (listener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMaterialGetError(option.getEventId(), 100014);
                        }
                    });
                }
            }
        });
    }

    /**
     * Network ar resource fetching
     */
    void fetchProducts(final PreviewOption option, final String folderName, final OnPreparingListener listener) {
        // Listener calls in this method are made straight from the OnResultListener callbacks, not
        // posted through uiHandler. On success it starts downloadMaterials and builds a
        // MaterialDownloadCallback. A start event is tracked when the update time changed, and
        // then the callback is registered.
        final String eventId = option.getEventId();
        apiClient.requestProducts(eventId, new OnResultListener<ProductsResponse>() {
            @Override
            public ProductsResponse onParseResponse(okhttp3.Response response) throws IOException {
                final String resultStr = response.body().string();
                LogUtil.d(logTag, "getProductsRequest" + resultStr);
                return (ProductsResponse) HttpUtil.stringToObj(resultStr,
                        new com.google.gson.reflect.TypeToken<ProductsResponse>() {
                        }.getType());
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onMaterialGetError(eventId, 100004);
                }
            }

            @Override
            public void onResponse(ProductsResponse productsResponse) {
                if (productsResponse == null) {
                    // A null parse result gives the listener no callback.
                    return;
                }
                if (productsResponse.getRespbase().getCode().equals("000000")) {
                    if (productsResponse.getRespparam() == null) {
                        LogUtil.e(logTag, "该账号无对应产品数据");
                        if (listener != null) {
                            listener.onMaterialGetError(eventId, 100002);
                        }
                        return;
                    }
                    // An empty event id is caught only after the request, and reports 100005.
                    if (TextUtils.isEmpty(eventId)) {
                        if (listener != null) {
                            listener.onMaterialGetError(eventId, 100005);
                        }
                    } else {
                        ProductsRespParam respParam = productsResponse.getRespparam();
                        apiClient.downloadMaterials(folderName, option, respParam);
                        // Replaced on every call, so only the latest callback stays in this field,
                        // though each one is registered under its own event id.
                        resourceCallback = new MaterialDownloadCallback(respParam, folderName, listener);
                        if (NPreferences.getInstance().getLong(UPDATE_TIME + eventId, 0) != respParam.getUpdateTime()) {
                            DeviceUtil.trackEvent(contextRef.get(), option.getEventId(), "ar_download_start", "下载", null, null);
                        }
                        registerDownloadCallback(option.getEventId(), resourceCallback);
                    }
                } else {
                    LogUtil.e(logTag, productsResponse.getRespbase().getDesc() + ": " + productsResponse.getRespbase().getCode());
                    if (listener != null) {
                        listener.onMaterialGetError(eventId, 100002);
                    }
                }
            }
        });
    }

    /**
     * check cloud package update info when required
     */
    void requestPackageUpdate(final String folderName, final int intervalMinutes, final OnResultBackListener callback) {
        // Runs checkCloudPackageUpdate with intervalMinutes as the latency once checkParams
        // passes. checkParams failures post 100001 or 100014 to the callback.
        checkParams(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                checkCloudPackageUpdate(folderName, intervalMinutes, callback);
            }

            @Override
            public void onMethodErrorOption() {
                if (callback != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.getResultError(100001);
                        }
                    });
                }
            }

            @Override
            public void onRequestTimestampError() {
                if (callback != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.getResultError(100014);
                        }
                    });
                }
            }
        });
    }

    /**
     * online/offline ar resource building
     */
    void prepareMaterials(final String folderName, final PreviewOption option, final OnPreparingListener listener) {
        // Same permission gate as prepareLocalResources, which posts 100007.
        if (!DeviceUtil.isPermissionGranted(contextRef.get(), Manifest.permission.CAMERA)
                || !DeviceUtil.isPermissionGranted(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (listener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMaterialGetError(option.getEventId(), 100007);
                    }
                });
            }
            LogUtil.e(logTag, "Error: 100007 CAMERA or WRITE_EXTERNAL_STORAGE permission not granted");
            return;
        }
        // With no update wanted, local materials are used and checkParams is skipped entirely.
        if (!option.isNeedUpdate()) {
            loadLocalResources(folderName, option, listener);
            return;
        }
        checkParams(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                // Hands the listener to bizHandler as message 4; this method does not start the
                // products request itself.
                bizHandler.obtainMessage(4, listener).sendToTarget();
            }

            @Override
            public void onMethodErrorOption() {
                if (listener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMaterialGetError(option.getEventId(), 100001);
                        }
                    });
                }
            }

            @Override
            public void onRequestTimestampError() {
                if (listener != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMaterialGetError(option.getEventId(), 100014);
                        }
                    });
                }
            }
        });
    }
}
