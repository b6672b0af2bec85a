/*
 * Manages downloadable AR models per event, keeping their state in NPreferences under keys of the
 * form eventId_modelName plus a suffix. getSingleModelStatus must run first: it fetches the
 * event's products, builds a ModelStatus and stores the model's download URL, which startDownload
 * then reads back. A finished download removes an older copy, unzips the model on workHandler, and
 * records local path, existence flag and update time; resolveModelState later compares that stored
 * time with the server's. Download listener callbacks go through mainHandler, while file work goes
 * through workHandler.
 */
package com.netease.insightar.biz;

import android.text.TextUtils;

import com.netease.insightar.biz.bizcallback.OnMethodOptionListener;
import com.netease.insightar.callback.OnDownloadModelListener;
import com.netease.insightar.callback.OnGetSpecificModelCallback;
import com.netease.insightar.entity.ModelStatus;
import com.netease.insightar.entity.ProductMaterial;
import com.netease.insightar.entity.response.ProductsRespParam;
import com.netease.insightar.entity.response.ProductsResponse;
import com.netease.insightar.utils.FileUtil;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.lib.download.DownloadListener;
import com.netease.lib.download.DownloadManager;
import com.netease.lib.http.HttpResponse;
import com.netease.lib.json.reflect.GenericType;
import com.netease.okhttputil.callback.OnResultListener;

import java.io.File;
import java.io.IOException;

/**
 * Description:AR动态模型管理
 */
public class DynamicPresenter extends BasePresenter {

    private final String logTag = getClass().getSimpleName();
    /**
     * Suffixes appended to eventId_modelName to form the preference keys for update time, download
     * URL and the existence flag.
     */
    private static final String UPDATE_TIME_SUFFIX = "_update_time";
    private static final String URL_SUFFIX = "_url";
    private static final String EXISTENCE_SUFFIX = "_existence";

    /**
     * Compares the locally stored update time of a model with the server's. The key is first tried
     * with the .zip part cut off, then with the full name, else 0: for eventId e1 and model
     * car.zip it reads e1_car_update_time, then e1_car.zip_update_time. Equal times give
     * UP_TO_DATE; local 0 with server 1500 gives NEED_UPDATE; local 2000 with server 1500 gives
     * OUT_OF_DATE.
     */
    private ModelStatus.State resolveModelState(String eventId, String modelName, long modelUpdateTimeOnLine) {
        String fullModelName = modelName;
        // The test is contains(), while the cut always drops the last four characters; for car.zip
        // this yields car.
        modelName = modelName.contains(BizConstants.ZIP_SUFFIX) ?
                modelName.substring(0, modelName.length() - 4) : modelName;
        long modelUpdateTimeLocal = NPreferences.getInstance().getLong(eventId + "_" + modelName + UPDATE_TIME_SUFFIX,
                NPreferences.getInstance().getLong(eventId + "_" + fullModelName + UPDATE_TIME_SUFFIX, 0));
        LogUtil.d(logTag, "localUpdateTime: " + modelUpdateTimeLocal + " timeOnLine: " + modelUpdateTimeOnLine);
        // The equality test comes first, so a model never downloaded (local 0) whose server time
        // is also 0 counts as up to date.
        if (modelUpdateTimeLocal == modelUpdateTimeOnLine) {
            return ModelStatus.State.UP_TO_DATE;
        } else if (modelUpdateTimeLocal < modelUpdateTimeOnLine || modelUpdateTimeLocal == 0) {
            return ModelStatus.State.NEED_UPDATE;
        } else if (modelUpdateTimeLocal > modelUpdateTimeOnLine) {
            return ModelStatus.State.OUT_OF_DATE;
        }
        return ModelStatus.State.NEED_UPDATE;
    }

    /**
     * Validates the model, looks up the URL that getSingleModelStatus saved, starts the download
     * through dataSource and, when a listener is given, attaches a DownloadListener that reports
     * progress and finishes the install on completion.
     */
    private void startDownload(final ModelStatus model, final OnDownloadModelListener listener) {
        // A null model or an empty event id or model name is reported as failure 100012 and
        // nothing is downloaded.
        if (model == null || TextUtils.isEmpty(model.getEventId()) || TextUtils.isEmpty(model.getModelName())) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed(100012);
                    }
                });
            }
            return;
        }
        // The key uses the ModelStatus event id, which getSingleModelStatus sets from the response
        // pid, so the URL is found only for a status built by that method or carrying the same
        // ids.
        final String url = NPreferences.getInstance()
                .getSettingItem(model.getEventId() + "_" + model.getModelName() + URL_SUFFIX, "");
        // With no stored URL the listener gets failure 100013; this early return happens only when
        // a listener is present.
        if (TextUtils.isEmpty(url) && listener != null) {
            LogUtil.e(logTag, "Should call method getSingleModelStatus() first ");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(100013);
                }
            });
            return;
        }
        dataSource.downloadModel(model, url);
        if (null != listener) {
            // The listener is registered under the model name, the same key stopModelDownloading
            // passes to stopDownload.
            DownloadManager.getInstance().addListener(model.getModelName(), new DownloadListener() {
                @Override
                public void onPaused(final String taskId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadPaused();
                        }
                    });
                    // Paused, completed and failed downloads each remove this listener, so later
                    // events for the task no longer reach it; progress updates leave it attached.
                    DownloadManager.getInstance().removeListener(taskId, this);
                }

                @Override
                public void onProgress(final String taskId, final int progress) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadProgress(taskId, progress);
                        }
                    });
                }

                @Override
                public void onComplete(final String taskId) {
                    // Target folder: internal storage, then the stored SDK key, event id and model
                    // type folder, ending with a separator so a file name can be appended.
                    final String dirPath = FileUtil.getInternalStoragePath() + File.separator +
                            NPreferences.getInstance().getSettingItem(BizConstants.AR_SDK_KEY) + File.separator + model.getEventId()
                            + File.separator + BizConstants.MODEL_TYPE_DIR + File.separator;
                    // Deleting, unzipping and preference writes run on workHandler rather than
                    // inside the download callback.
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //修改path
                            String oldModelPath = NPreferences.getInstance()
                                    .getSettingItem(model.getEventId() + "_" + model.getModelName() + BizConstants.MODEL_LOCAL_PATH, "");
                            //若为更新操作，则删除上一个模型
                            long updateTimeOld = NPreferences.getInstance()
                                    .getLong(model.getEventId() + "_" + model.getModelName() + UPDATE_TIME_SUFFIX, 0);
                            // The old copy is removed only when a path was recorded and the stored
                            // update time is nonzero and older than the new one, so a first
                            // download or a same-time redownload keeps existing files. It runs
                            // before unzipping, so if the old and new paths are the same the fresh
                            // files are not deleted.
                            if (!TextUtils.isEmpty(oldModelPath) && updateTimeOld != 0 && updateTimeOld < model.getUpdateTime()) {
                                File oldDirFile = new File(oldModelPath);
                                if (oldDirFile.exists()) {
                                    FileUtil.deleteDirectory(oldDirFile);
                                }
                                // A recorded path containing .zip also has its unzipped folder,
                                // the path minus its last four characters, removed.
                                if (oldModelPath.contains(BizConstants.ZIP_SUFFIX)) {
                                    String oldZipBasePath = oldModelPath.substring(0, oldModelPath.length() - 4);
                                    File unzipDirOld = new File(oldZipBasePath);
                                    if (unzipDirOld.exists()) {
                                        FileUtil.deleteDirectory(unzipDirOld);
                                    }
                                }
                            }
                            //解压
                            dataSource.unzipModel(dirPath);
                            // After unzipping, the local path is saved as the folder plus the
                            // URL's file name without its four-character extension; for a URL
                            // ending in car.zip the path ends in /3/car. File names of four
                            // characters or fewer leave the old path entry as is.
                            String zipName = FileUtil.getFileNameFromUrl(url);
                            if (!TextUtils.isEmpty(zipName) && zipName.length() > 4) {
                                NPreferences.getInstance().putSettingItem(model.getEventId() + "_" + model.getModelName()
                                        + BizConstants.MODEL_LOCAL_PATH, dirPath + zipName.substring(0, zipName.length() - 4));
                            }

                            //更新大小
                            String eventPath = FileUtil.getInternalStoragePath() + File.separator + NPreferences.getInstance()
                                    .getSettingItem(BizConstants.AR_SDK_KEY) + File.separator + model.getEventId();
                            File dirFile = new File(eventPath);
                            // The stored size covers the whole event folder, not only this model.
                            if (dirFile.exists()) {
                                //更新大小
                                NPreferences.getInstance().putLong("last_modified_size_" + model.getEventId(),
                                        FileUtil.getFileSize(dirFile));
                            }

                            // Existence flag and update time are written after unzipping, so
                            // resolveModelState and isLocalModelExisted see the model only once
                            // its files are in place.
                            NPreferences.getInstance().putBoolean(model.getEventId() + "_" +
                                    model.getModelName() + EXISTENCE_SUFFIX, true);
                            //更新模型更新时间
                            NPreferences.getInstance().putLong(model.getEventId() + "_" +
                                    model.getModelName() + UPDATE_TIME_SUFFIX, model.getUpdateTime());
                            // onDownloadComplete is posted only after all the file work above,
                            // while the listener itself is removed at once below.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadComplete(taskId);
                                }
                            });
                        }
                    });
                    DownloadManager.getInstance().removeListener(taskId, this);
                }

                @Override
                public void onFailed(final String taskId) {
                    // Any download failure is reported with code 100004, the same code
                    // getSingleModelStatus uses for a failed request.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(100004);
                        }
                    });
                    DownloadManager.getInstance().removeListener(taskId, this);
                }

                @Override
                public void onStart(String taskId) {
                }
            });
        }
    }

    /**
     * 清除本地模型
     *
     * @param eventId
     * @param modelName
     */
    public void clearLocalResources(final String eventId, final String modelName) {
        // Runs on workHandler. With no recorded local path nothing is deleted and the size entry
        // stays. The unzipped folder (path minus .zip) is removed, then the recorded path itself;
        // the existence flag is set to false only if that path still existed. The stored update
        // time and URL are kept, so resolveModelState keeps comparing against the old time while
        // isLocalModelExisted returns false.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String oldModelPath = NPreferences.getInstance()
                        .getSettingItem(eventId + "_" + modelName + BizConstants.MODEL_LOCAL_PATH, null);
                if (TextUtils.isEmpty(oldModelPath)) {
                    return;
                }
                File file = new File(oldModelPath);
                if (oldModelPath.contains(".zip")) {
                    String oldZipBasePath = oldModelPath.substring(0, oldModelPath.length() - 4);
                    File unzipDirOld = new File(oldZipBasePath);
                    if (unzipDirOld.exists()) {
                        FileUtil.deleteDirectory(unzipDirOld);
                    }
                }
                if (file.exists()) {
                    FileUtil.deleteDirectory(file);
                    NPreferences.getInstance().putBoolean(eventId + "_" +
                            modelName + EXISTENCE_SUFFIX, false);
                }
                NPreferences.getInstance().delSettingItem("last_modified_size_" + eventId);
            }
        });
    }

    /**
     * 下载模型
     *
     * @param modelStatus
     * @param listener
     */
    public void downloadEventModel(ModelStatus modelStatus, OnDownloadModelListener listener) {
        // Same path as updateEventModel; what makes a call an update is the stored update time
        // check in onComplete.
        startDownload(modelStatus, listener);
    }

    public boolean isLocalModelExisted(String eventId, String modelName) {
        // Reads the flag set true after a completed download and false by clearLocalResources;
        // false when never set.
        return NPreferences.getInstance().getBoolean(eventId + "_" + modelName + EXISTENCE_SUFFIX, false);
    }

    /**
     * 获取该模型是否有更新
     *
     * @param eventId
     * @param modelName
     * @param callback
     */
    public void getSingleModelStatus(final String eventId, final String modelName, final OnGetSpecificModelCallback callback) {
        // verifyTimestamp decides whether the products request runs. onMethodErrorOption does
        // nothing, so in that case the callback is never called.
        this.verifyTimestamp(new OnMethodOptionListener() {
            @Override
            public void onMethodErrorOption() {
            }

            @Override
            public void onRequestTimestampError() {
                // Timestamp errors are posted through mainHandler with code 100014.
                if (null != callback) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetModelError(100014);
                        }
                    });
                }
            }

            @Override
            public void onMethodOption() {
                dataSource.requestProducts(eventId, new OnResultListener<ProductsResponse>() {
                    @Override
                    public ProductsResponse onParseResponse(HttpResponse response) throws IOException {
                        return parseResponse(response);
                    }

                    private ProductsResponse parseResponse(HttpResponse response) throws IOException {
                        // The raw body is logged before HttpUtil maps it onto ProductsResponse.
                        String resultString = response.body().string();
                        LogUtil.d(logTag, "getSingleModelStatus" + resultString);
                        return (ProductsResponse) HttpUtil.stringToObj(resultString,
                                new GenericType<ProductsResponse>() {
                                }.getType());
                    }

                    @Override
                    public void onResponse(ProductsResponse response) {
                        handleResponse(response);
                    }

                    // Outcomes: a null response returns with no callback; a code other than 000000
                    // or a null respparam gives 100002; an empty eventId or modelName gives
                    // 100005; no material with exactly that name gives 100011; otherwise
                    // onGetModelSuccess gets the built status. These callbacks are called directly
                    // on the thread that delivers onResponse, not through mainHandler.
                    private void handleResponse(ProductsResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (response.getRespbase().getCode().equals("000000")) {
                            if (response.getRespparam() == null) {
                                LogUtil.e(logTag, "该账号无对应产品数据");
                                if (null != callback) {
                                    callback.onGetModelError(100002);
                                }
                                return;
                            }
                            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(modelName)) {
                                ProductsRespParam respparam = response.getRespparam();
                                ModelStatus modelStatus = null;
                                // Only the first material whose name equals modelName is used; the
                                // loop breaks after it.
                                for (ProductMaterial material : respparam.getMaterials()) {
                                    if (material.getName().equals(modelName)) {
                                        modelStatus = new ModelStatus();
                                        //设置事件id
                                        modelStatus.setEventId(respparam.getPid());
                                        //设置模型size
                                        modelStatus.setModelSize(material.getSize());
                                        //设置模型id
                                        modelStatus.setModelId(material.getMid());
                                        //设置模型名称
                                        modelStatus.setModelName(modelName);
                                        //设置模型更新时间
                                        modelStatus.setUpdateTime(material.getUpdateTime());
                                        //设置状态
                                        modelStatus.setIsUpToDate(resolveModelState(respparam.getPid(),
                                                material.getName(), material.getUpdateTime()));
                                        // The URL is stored under pid_modelName_url, the key
                                        // startDownload reads; an empty URL leaves any earlier
                                        // stored URL in place.
                                        if (!TextUtils.isEmpty(material.getUrl())) {
                                            NPreferences.getInstance().putSettingItem(modelStatus.getEventId()
                                                    + "_" + modelStatus.getModelName() + URL_SUFFIX, material.getUrl());
                                        }
                                        break;
                                    }
                                }
                                // A null callback stops here, after the URL has already been
                                // saved.
                                if (null == callback) {
                                    return;
                                }
                                if (modelStatus != null) {
                                    callback.onGetModelSuccess(modelStatus);
                                } else {
                                    callback.onGetModelError(100011);
                                }
                            } else {
                                if (null != callback) {
                                    callback.onGetModelError(100005);
                                }
                            }
                        } else {
                            LogUtil.e(logTag, response.getRespbase().getDesc() + ": " + response.getRespbase().getCode());
                            if (null != callback) {
                                callback.onGetModelError(100002);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request is reported as 100004.
                        e.printStackTrace();
                        if (null != callback) {
                            callback.onGetModelError(100004);
                        }
                    }
                });
            }
        });
    }

    /**
     * 停止下载模型
     *
     * @param eventId
     * @param modelName
     */
    public void stopModelDownloading(String eventId, String modelName) {
        // The task is addressed by model name, the key startDownload registers its listener under.
        DownloadManager.getInstance().stopDownload(modelName);
    }

    /**
     * 更新模型
     *
     * @param modelStatus
     * @param listener
     */
    public void updateEventModel(ModelStatus modelStatus, OnDownloadModelListener listener) {
        // Shares startDownload with downloadEventModel; the older copy is deleted in onComplete
        // only when the new update time is larger than the stored one.
        startDownload(modelStatus, listener);
    }
}
