/*
 * Acts as the SDK's single entry point. A static init creates one instance that stores the key
 * pair in NPreferences and posts a start message to a BizFlowHandler running on a shared
 * background HandlerThread. Later requests such as initConfig and prepareAlogModel are also sent
 * as messages to that handler, so they run in order on one thread and need init to have run first.
 * Query, download and stop calls are passed to a DynamicPresenter or ExtraPresenter, each created
 * on first use. Cache clearing deletes folders under one named by the saved key, resets the
 * matching preference entries and reports back on the main looper.
 */
package com.netease.insightar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.insightar.biz.BizFlowHandler;
import com.netease.insightar.biz.DynamicPresenter;
import com.netease.insightar.biz.ExtraPresenter;
import com.netease.insightar.biz.SystemLoadUtil;
import com.netease.insightar.callback.OnAllCacheClearedListener;
import com.netease.insightar.callback.OnDownloadModelListener;
import com.netease.insightar.callback.OnGetEventInfoListener;
import com.netease.insightar.callback.OnGetPackageSizeListener;
import com.netease.insightar.callback.OnGetProductSizeListener;
import com.netease.insightar.callback.OnGetSpecificModelCallback;
import com.netease.insightar.callback.OnGetUpdateStateListener;
import com.netease.insightar.callback.OnLibraryDownloadListener;
import com.netease.insightar.callback.OnPreparingListener;
import com.netease.insightar.callback.OnResultBackListener;
import com.netease.insightar.entity.ModelStatus;
import com.netease.insightar.utils.FileUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.material.cache.MaterialCacheManager;

import java.io.File;

/**
 * 识别SDK管理类
 */
public class NEArInsight {
  private static final String TAG = "NEArInsight";
  /**
   * Only init assigns this, so getInstance returns null until init has been called with a non-null
   * context.
   */
  private static NEArInsight instance = null;

  /**
   * Static and set by the constructor, so it stays null until the first successful init;
   * isArAvailable reads it.
   */
  private static Context appContext;

  private BizFlowHandler bizFlowHandler;

  /**
   * Started during class initialization, so its looper already exists when the constructor builds
   * the handler on it; the one instance shares this thread.
   */
  private static final HandlerThread handlerThread =
      createHandlerThread(BizFlowHandler.class.getSimpleName());

  /**
   * Each presenter stays null until a method that needs it creates it, then is reused for later
   * calls.
   */
  private ExtraPresenter extraPresenter;
  private DynamicPresenter dynamicPresenter;

  /**
   * 初始化SDK
   */
  private NEArInsight(Context context, String key, String secretKey, boolean loadSo,
      OnLibraryDownloadListener downloadListener) {
    // The application context is kept instead of the given one, so holding it in a static field
    // does not retain an Activity.
    appContext = context.getApplicationContext();
    // Saved before the start message is posted; cache paths built later read ar_sdk_key back from
    // preferences.
    saveKeys(key, secretKey);
    bizFlowHandler = new BizFlowHandler(appContext, key, handlerThread.getLooper());
    // loadSo travels as arg1 (1 or 0) and the listener as obj; the message is handled on
    // handlerThread, so the constructor returns before that work runs.
    bizFlowHandler.obtainMessage(0, loadSo ? 1 : 0, 0, downloadListener)
        .sendToTarget();
  }

  /**
   * 生成给定名称的独立线程
   */
  private static HandlerThread createHandlerThread(String s) {
    final HandlerThread handlerThread = new HandlerThread(s, 10);
    handlerThread.start();
    return handlerThread;
  }

  /**
   * 清除所有SDK识别相关缓存
   *
   * @param listener 回调
   */
  private void clearAllCache(final OnAllCacheClearedListener listener) {
    // The SDK folder is the internal storage path plus the saved key, e.g. key "abc" gives
    // <internal>/abc.
    String arPath = FileUtil.getInternalStoragePath() + File.separator + NPreferences
        .getInstance().getSettingItem("ar_sdk_key");
    File arFile = new File(arPath);
    if (!arFile.exists()) {
      // When the folder is missing, there is nothing to clear, so the listener is posted and this
      // returns early.
      if (listener != null) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            listener.onCacheCleared();
          }
        });
      }
      return;
    }
    String[] listFile = arFile.list();
    if (arFile.exists() && listFile != null) {
      // Every entry except "base" is treated as a scene: its ready flag is set false, its update
      // time is removed and its material cache entry is dropped.
      for (String arFolder : arFile.list()) {
        if (!arFolder.equals("base")) {
          NPreferences.getInstance().putBoolean("resource_status_" + arFolder, false);
          NPreferences.getInstance().delSettingItem("update_time_" + arFolder);
          MaterialCacheManager.getInstance().removeCache(arFolder);
        }
      }
      // Emptying both paths makes hasPackageConfig return false; the whole folder, "base"
      // included, is then deleted.
      NPreferences.getInstance().putSettingItem("ar_package_config_path", "");
      NPreferences.getInstance().putSettingItem("ar_package_scene_path", "");
      FileUtil.deleteDirectory(arFile);
    }
    if (listener != null) {
      // Posting to the main looper makes the callback run on the UI thread, although this method
      // runs on the worker thread started by clearAllLocalCache.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          listener.onCacheCleared();
        }
      });
    }
  }

  /**
   * 保存appKey和secretKey
   */
  private void saveKeys(String key, String secretKey) {
    NPreferences.getInstance().putSettingItem("ar_sdk_key", key);
    NPreferences.getInstance().putSettingItem("ar_sdk_secret_key", secretKey);
  }

  /**
   * 识别包配置路径与场景路径是否均已保存
   */
  private boolean hasPackageConfig() {
    String configPath = NPreferences.getInstance().getSettingItem("ar_package_config_path", "");
    String scenePath = NPreferences.getInstance().getSettingItem("ar_package_scene_path", "");
    // Both paths must be non-empty; a missing entry falls back to "" and so gives false, as it
    // does after clearAllCache.
    if (!TextUtils.isEmpty(configPath) && !TextUtils.isEmpty(scenePath)) {
      return true;
    }
    return false;
  }

  /**
   * 是否加载识别so
   */
  private boolean isLibraryLoaded(Context context) {
    // getDir creates the private "libs" directory if needed; both libraries must be reported
    // loaded from it for true.
    File filesDir = context.getDir("libs", Context.MODE_PRIVATE);
    String engine = "libAREngine.so";
    String render = "libARRender.so";
    return SystemLoadUtil.isSoFileLoaded(filesDir, engine)
        && SystemLoadUtil.isSoFileLoaded(filesDir, render);
  }

  /**
   * 是否nubia设备
   */
  private boolean isNubiaDevice() {
    return "nubia".equalsIgnoreCase(android.os.Build.MANUFACTURER)
        || "nubia".equalsIgnoreCase(android.os.Build.BRAND);
  }

  /**
   * 判断设备是否支持AR功能
   */
  private boolean checkDeviceSupport(Context context) {
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager == null) {
      LogUtil.e(TAG, "Could not get SensorManager");
      return false;
    }
    // 检查传感器
    Sensor linearAcceleration =
        sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    // Needs API 21 or later and all three sensors; if any one is missing the device is rejected.
    if (Build.VERSION.SDK_INT < 21 || linearAcceleration == null || gyroscope == null
        || gravity == null) {
      LogUtil.e(TAG, "The required Sensors could not be obtained");
      return false;
    }
    // The primary and secondary ABIs are joined, so a match in either passes, e.g. "x86
    // armeabi-v7a" passes through the contains check.
    String abi = Build.CPU_ABI + " " + Build.CPU_ABI2;
    if (!abi.contains("armeabi-v7a") && !abi.contains("arm64-v8a")) {
      LogUtil.e(TAG, "The architecture of this device: " + Build.CPU_ABI + " do not support InsightAR");
      return false;
    }
    // Devices matched by the manufacturer or brand check are rejected even when sensors and ABI
    // qualify.
    if (isNubiaDevice()) {
      LogUtil.e(TAG, "Nubia devices cannot support AR feature temporarily");
      return false;
    }
    return true;
  }

  /**
   * 指定识别场景资源是否已就绪
   *
   * @param scene 识别场景
   */
  private boolean isResourceReady(String scene) {
    // A scene never recorded reads as false, and both clearing paths write false.
    return NPreferences.getInstance()
        .getBoolean("resource_status_" + scene, false);
  }

  /**
   * 删除资源素材
   *
   * @param scene 识别场景
   */
  private void clearMaterial(String scene) {
    // Removes only <internal>/<key>/<scene>, then resets the same three per-scene entries that
    // clearAllCache resets.
    String arPath =
        FileUtil.getInternalStoragePath() + File.separator + NPreferences
            .getInstance().getSettingItem("ar_sdk_key") + File.separator + scene;
    FileUtil.deleteDirectory(new File(arPath));
    NPreferences.getInstance().putBoolean("resource_status_" + scene, false);
    NPreferences.getInstance().delSettingItem("update_time_" + scene);
    MaterialCacheManager.getInstance().removeCache(scene);
  }

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * SDK单例获取
   */
  public static synchronized NEArInsight getInstance() {
    return instance;
  }

  /**
   * 初始化SDK
   *
   * @param context context
   * @param key     appKey
   * @param secretKey  appSecretKey
   */
  public static synchronized NEArInsight init(Context context, String key, String secretKey) {
    // Same as the four-argument init with needDownload false.
    return init(context, key, secretKey, false);
  }

  /**
   * 初始化SDK
   *
   * @param context    context
   * @param key        appKey
   * @param secretKey  appSecretKey
   * @param needDownload so库加载参数
   */
  public static synchronized NEArInsight init(Context context, String key,
      String secretKey, boolean needDownload) {
    LogUtil.d(TAG, "SDK init");
    // Only the first call with a non-null context creates the instance; later calls ignore their
    // key and flags and return it unchanged, and a null context before any init returns null.
    if (context != null && instance == null) {
      instance = new NEArInsight(context, key, secretKey, needDownload, null);
    }
    return instance;
  }

  /**
   * 初始化SDK，可选择是否开启日志
   *
   * @param context    context
   * @param key        appKey
   * @param secretKey  appSecretKey
   * @param needDownload so库加载参数
   * @param needLog      是否需要开启日志
   */
  @Deprecated
  public static synchronized NEArInsight init(Context context, String key,
      String secretKey, boolean needDownload, boolean needLog) {
    LogUtil.d(TAG, "SDK init");
    if (context != null && instance == null) {
      instance = new NEArInsight(context, key, secretKey, needDownload, null);
    }
    // Logging is turned on even when the instance already existed; passing false never turns it
    // off.
    if (needLog) {
      LogUtil.enableLog(true);
    }
    return instance;
  }

  /**
   * 初始化SDK
   *
   * @param context  context
   * @param key      appKey
   * @param secretKey   appSecretKey
   * @param needDownload so库加载参数
   * @param downloadListener so库下载回调
   */
  public static synchronized NEArInsight init(Context context, String key,
      String secretKey, boolean needDownload, OnLibraryDownloadListener downloadListener) {
    LogUtil.d(TAG, "SDK init");
    if (context != null && instance == null) {
      // The only init overload that hands a library-download listener to the constructor.
      instance = new NEArInsight(context, key, secretKey, needDownload, downloadListener);
    }
    return instance;
  }

  /**
   * 清除本地所有的缓存
   *
   * @param listener 清空完成后的回调接口
   */
  public void clearAllLocalCache(final OnAllCacheClearedListener listener) {
    // Each call starts its own thread so file deletion stays off the caller's thread; the listener
    // is still posted to the main looper.
    new Thread() {
      @Override
      public void run() {
        LogUtil.d(TAG, "clear material cache");
        clearAllCache(listener);
      }
    }.start();
  }

  /**
   * 清除动态识别模型
   */
  public void clearLocalResources(String eventId, String modelId) {
    if (dynamicPresenter == null) {
      dynamicPresenter = new DynamicPresenter();
    }
    dynamicPresenter.clearLocalResources(eventId, modelId);
  }

  /**
   * 指定某个产品线清除本地缓存资源
   *
   * @param scene 识别场景
   */
  public void clearMaterialCache(final String scene) {
    // Runs on a new thread like clearAllLocalCache but gives no completion callback.
    new Thread() {
      @Override
      public void run() {
        LogUtil.d(TAG, "clear material cache");
        clearMaterial(scene);
      }
    }.start();
  }

  /**
   * 提前下载动态图像识别模型
   *
   * @param modelStatus         模型状态
   * @param downloadModelListener 回调
   */
  public void downloadEventModel(ModelStatus modelStatus,
      OnDownloadModelListener downloadModelListener) {
    if (dynamicPresenter == null) {
      dynamicPresenter = new DynamicPresenter();
    }
    dynamicPresenter.downloadEventModel(modelStatus, downloadModelListener);
  }

  /**
   * 获取所有识别产品线信息
   *
   * @param listener 回调
   */
  public void getAllEventInfo(OnGetEventInfoListener listener) {
    if (extraPresenter == null) {
      extraPresenter = new ExtraPresenter();
    }
    extraPresenter.getAllEventInfo(listener);
  }

  /**
   * 查询指定产品线信息
   *
   * @param eventId  识别场景
   * @param listener 回调
   */
  public void getEventInfo(String eventId, OnGetEventInfoListener listener) {
    if (extraPresenter == null) {
      extraPresenter = new ExtraPresenter();
    }
    extraPresenter.getSingleEventInfo(eventId, listener);
  }

  /**
   * 获取产品线素材大小
   *
   * @param scene    识别场景
   * @param listener 回调
   */
  public void getProductSize(String scene, OnGetProductSizeListener listener) {
    if (extraPresenter == null) {
      extraPresenter = new ExtraPresenter();
    }
    extraPresenter.getProductSize(scene, listener);
  }

  /**
   * 获取云识别包大小
   */
  public void getRecognitionPackageSize(OnGetPackageSizeListener listener) {
    if (extraPresenter == null) {
      extraPresenter = new ExtraPresenter();
    }
    extraPresenter.getCloudPackageSize(listener);
  }

  /**
   * 获取指定产品线更新时间
   *
   * @param scene    识别场景
   * @param listener 回调
   */
  public void getResourceState(String scene, OnGetUpdateStateListener listener) {
    if (extraPresenter == null) {
      extraPresenter = new ExtraPresenter();
    }
    extraPresenter.getProductLastUpdateTime(scene, listener);
  }

  /**
   * 获取模型的本地状态
   *
   * @param eventId  识别场景
   * @param modelId  模型ID
   * @param listener 回调
   */
  public void getSingleModelStatus(String eventId, String modelId, OnGetSpecificModelCallback listener) {
    if (dynamicPresenter == null) {
      dynamicPresenter = new DynamicPresenter();
    }
    dynamicPresenter.getSingleModelStatus(eventId, modelId, listener);
  }

  /**
   * 图像识别资源素材预处理（可处理线上资源或本地资源）
   *
   * @param option   数据配置项
   * @param previewListener 回调
   */
  public void initConfig(PreviewOption option, OnPreparingListener previewListener) {
    LogUtil.d(TAG, "SDK initConfig");
    if (handlerThread.isAlive()) {
      LogUtil.d(TAG, "session handler thread is alive");
    }
    if (bizFlowHandler != null) {
      // The option is stored on the handler before the message is sent, so the handler can read
      // it; message 2 is used when no local path is set and 3 otherwise. A null option, which
      // OptionBuilder.build returns for an empty event id, throws NullPointerException here.
      if (TextUtils.isEmpty(option.getLocalResourcePath())) {
        bizFlowHandler.setPreviewOption(option);
        bizFlowHandler.obtainMessage(2, previewListener)
            .sendToTarget();
      } else {
        bizFlowHandler.setPreviewOption(option);
        bizFlowHandler.obtainMessage(3, previewListener)
            .sendToTarget();
      }
    } else {
      LogUtil.e(TAG, "SDK should be init first");
    }
  }

  /**
   * 判断AR功能是否可用
   */
  public boolean isArAvailable() {
    boolean isLoadSoSuccess =
        NPreferences.getInstance().getBoolean("is_load_so_success_", false);
    // True only when the device check passes and the stored library flag is true; a flag never
    // written reads as false.
    if (checkDeviceSupport(appContext) && isLoadSoSuccess) {
      return true;
    }
    LogUtil.d(TAG, "Cannot use AR feature because of the system or the sensor of this device not available");
    return false;
  }

  /**
   * 判断识别库是否已加载
   */
  public boolean isLibraryPrepared(Context context) {
    if (context == null) {
      LogUtil.e(TAG, "Context cannot be null");
      return false;
    }
    // Requires both the stored flag and both .so files reported loaded from the private libs
    // directory.
    return NPreferences.getInstance().getBoolean("is_load_so_success_", false)
        && isLibraryLoaded(context.getApplicationContext());
  }

  /**
   * 查询动态模型本地是否存在
   */
  public boolean isLocalModelExisted(String eventId, String modelId) {
    if (dynamicPresenter == null) {
      dynamicPresenter = new DynamicPresenter();
    }
    return dynamicPresenter.isLocalModelExisted(eventId, modelId);
  }

  /**
   * 云端识别包是否就绪
   *
   * @return true为已下载
   */
  public boolean isRecoPackageExist() {
    return hasPackageConfig();
  }

  /**
   * 指定识别场景资源素材是否已下载
   *
   * @param scene 识别场景
   * @return true为已下载
   */
  public boolean isResourcesExist(String scene) {
    return isResourceReady(scene);
  }

  /**
   * 下载AI模型
   *
   * @param modelFlag      模型类型
   * @param resultBackListener 回调
   */
  public void prepareAlogModel(int modelFlag, OnResultBackListener resultBackListener) {
    if (bizFlowHandler != null) {
      // modelFlag is sent as arg1 and the listener as obj, to be handled on the handler thread
      // after messages already queued.
      bizFlowHandler.obtainMessage(5, modelFlag, 0,
          resultBackListener).sendToTarget();
    } else {
      LogUtil.e(TAG, "SDK should be init first");
    }
  }

  /**
   * 释放资源
   */
  public void release() {
    if (bizFlowHandler != null) {
      // A null token removes every pending message and callback; work already running is not
      // interrupted and the handler thread keeps running.
      bizFlowHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * 暂停动态识别模型下载
   *
   * @param eventId 产品线
   * @param modelId 模型信息
   */
  public void stopModelDownloading(String eventId, String modelId) {
    if (dynamicPresenter == null) {
      dynamicPresenter = new DynamicPresenter();
    }
    dynamicPresenter.stopModelDownloading(eventId, modelId);
  }

  /**
   * 停止本地资源下载
   *
   * @param scene 识别场景
   */
  public void stopResourceDownloading(String scene) {
    if (extraPresenter == null) {
      extraPresenter = new ExtraPresenter();
    }
    extraPresenter.stopMaterialDownloadState(scene);
  }
}
