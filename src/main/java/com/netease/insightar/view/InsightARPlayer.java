/*
 * Hosts an AR view that feeds device camera and IMU events into a native tracking and rendering
 * engine and draws the result onto a TextureView. Public calls such as iarInit, pause, resume and
 * script execution mostly post numbered messages to one background HandlerThread. Its handler runs
 * renderer setup, scene loading, camera configuration, frame rendering and teardown in queue
 * order. Tracking results, anchors and 3D scene events pass through private methods that update
 * shared flags (renderReady, sceneLoaded, frameBuffer) and fan out to registered
 * OnInsightARCallback listeners. Renderer setup needs both a surface and a scene path, while scene
 * loading and camera configuration poll themselves with delayed messages until the renderer is
 * ready.
 */
package com.netease.insightar.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.analytics.AnalyticsTracker;
import com.netease.insightar.sensor.CameraManager;
import com.netease.insightar.sensor.ImuManager;
import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARError;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.callback.OnInsightARCallback;
import com.netease.insightar.utils.DeviceUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link InsightARPlayer} is used for rendering AR contents, which provides necessary APIs for initiating/stopping/interacting with AR Engine.
 * Only one instance may exist at the same time.
 * For how to start an AR stream from this player, you could
 * refer to the following sample code:
 * <pre>
 *      InsightARPlayer mArView;
 *      public void playAR(String eventId){
 *          mArView.registerInsightARListener(ARSceneCallback);
 *          mArView.iarInit(eventId);
 *      }
 *      OnInsightARCallback ARSceneCallback = new OnInsightARCallback() {
 *            public void onTracking(int state) {
 *                //do something when tracking state changes
 *            }
 *            public void on3DEventMessage(InsightARMessage msg) {
 *                //do something on receiving 3D scene events
 *            }
 *            public void onARError(int errorCode, String msg) {
 *                //do something when an AR error is reported
 *            }
 *      };
 * </pre>
 */
public class InsightARPlayer extends FrameLayout {
    /**
     * Receives camera and IMU sensor events, which are forwarded to the native engine.
     */
    public interface ARSourceListener {
        void onCameraOpened();
        void onCameraError(int errorCode);
        void onIMUData(int type, double[] values, double timestamp);
        void onFrameData(byte[] data, double timestamp);
        void onCameraChanged();
        void onSensorError(int errorCode);
        void onCameraDisconnected();
        void onSensorStarted();
    }

    private final String logTag = InsightARPlayer.class.getSimpleName();
    //Camera and IMU sensors
    private CameraManager cameraManager;
    private ImuManager imuManager;
    //Render parts
    private TextureView textureView = null;
    private Surface surface = null;
    //Message and callbacks
    private HandlerThread handlerThread;
    private MessageHandler messageHandler;
    /**
     * Listeners receiving status and 3D event messages; registration skips duplicates, and destroy
     * clears the list and then sets it to null.
     */
    private ArrayList<OnInsightARCallback> callbacks = new ArrayList<OnInsightARCallback>();

    /**
     * Static, so it spans instances: each constructor throws while it is true, sets it otherwise,
     * and only the end of destroy clears it.
     */
    private static boolean playerExists = false;
    /**
     * Static run flag: set once startArEngine hands the config to the engine, cleared by iarStop;
     * iarInit and iarInitCloud2D refuse to start while it is true.
     */
    private static boolean arRunning = false;//start if true, stop if false

    /**
     * One listener shared by CameraManager and ImuManager (see startCamera and startIMU); each
     * callback forwards its data to the matching native method.
     */
    private ARSourceListener cameraListener = new ARSourceListener() {
        @Override
        public void onCameraError(int errorCode) {
            InsightARPlayer.this.onCameraErrorNative(errorCode);
            // The engine hears of the error first; closing the camera is then posted to the main
            // looper instead of running on the calling thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (cameraManager != null) {
                        cameraManager.close();
                    }
                }
            });
        }
        @Override
        public void onIMUData(int type, double[] v, double ts) {
            InsightARPlayer.this.onIMUDataNative(type, v, ts);
        }
        @Override
        public void onFrameData(byte[] data, double ts) {
            InsightARPlayer.this.onFrameDataNative(data, ts);
        }
        @Override
        public void onCameraOpened() {
            // Preview parameters are read from CameraManager when it reports the camera open, and
            // passed in the native argument order aperture, width, height, fps, ISO.
            int w = InsightARPlayer.this.cameraManager.getPreviewWidth();
            int h = InsightARPlayer.this.cameraManager.getPreviewHeight();
            float ap = InsightARPlayer.this.cameraManager.getPreviewAperture();
            int fps = InsightARPlayer.this.cameraManager.getPreviewFrameRate();
            int iso = InsightARPlayer.this.cameraManager.getPreviewIso();
            InsightARPlayer.this.onCameraOpenedNative(ap, w, h, fps, iso);
        }
        @Override
        public void onCameraChanged() {
            // Same read as onCameraOpened, repeated whenever the camera reports changed settings.
            int w = InsightARPlayer.this.cameraManager.getPreviewWidth();
            int h = InsightARPlayer.this.cameraManager.getPreviewHeight();
            float ap = InsightARPlayer.this.cameraManager.getPreviewAperture();
            int fps = InsightARPlayer.this.cameraManager.getPreviewFrameRate();
            int iso = InsightARPlayer.this.cameraManager.getPreviewIso();
            InsightARPlayer.this.onCameraChangedNative(ap, w, h, fps, iso);
        }
        @Override
        public void onCameraDisconnected() {
            InsightARPlayer.this.onCameraDisconnectedNative();
            // Detaching the listener stops further camera callbacks from reaching the engine after
            // a disconnect.
            InsightARPlayer.this.cameraManager.setListener(null);
        }
        @Override
        public void onSensorStarted() {
            InsightARPlayer.this.onSensorStartedNative();
        }
        @Override
        public void onSensorError(int ret) {
            InsightARPlayer.this.onSensorErrorNative(ret);
        }

    };
    /**
     * Each is set only after its device starts successfully; the start methods return early while
     * it is true, so a second start does nothing.
     */
    private boolean imuStarted = false;
    private boolean cameraStarted = false;
    /**
     * When true, loadAssetPaths clears sceneName, so loadScene returns at once and startArEngine
     * queues no scene load.
     */
    private boolean cloud2DMode = false;
    /**
     * True between a successful native renderer init and its destroy; render, pause, resume,
     * scripts and touches are dropped and camera configuration retries while it is false.
     */
    private boolean renderReady = false;
    /**
     * Guards loadScene against reloading; every path that destroys, rebuilds or switches the scene
     * resets it.
     */
    private boolean sceneLoaded = false;
    //AR resources
    private String productId = "";
    private String configPath = "";
    private String scenePath = "";
    private String sceneName = "";
    /**
     * setConfigFilePathJson appends each source-type-3 path here.
     */
    private ArrayList<String> modelPaths = new ArrayList<String>();
    /**
     * Resource paths given to the native renderer; they are handed back through
     * i3dClearAssetsPathsNative and emptied before a new engine start and on render teardown.
     */
    private List<String> assetPaths = new ArrayList<String>();
    /**
     * Latest tracking result; its param.fov and param.width/height feed camera configuration.
     */
    private InsightARResult arResult = null;
    //Surface size and video frame data
    private int surfaceWidth;
    private int surfaceHeight;
    private int frameWidth;
    private int frameHeight;
    /**
     * Direct buffer of frameWidth*frameHeight*4 bytes that receives each RGBA video frame;
     * onARUpdate allocates it lazily and deinitRender drops it, so the next renderer is configured
     * afresh.
     */
    private ByteBuffer frameBuffer = null;
    //Screenshot
    private Bitmap composeScreenshot(Bitmap scene, Context context) {
        Bitmap screenshot = getInnerTextureBitmap();
        if(screenshot==null){
            return null;
        }
        screenshot.setHasAlpha(false);
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        float baseWidth = 1080.0f;
        float scale = baseWidth/screenshot.getWidth();
        matrix.postScale(scale,scale);
        screenshot = Bitmap.createBitmap(screenshot, 0, 0, screenshot.getWidth(), screenshot.getHeight(), matrix, true);
        int height = screenshot.getHeight();
        int width = screenshot.getWidth();
        if (scene != null) {
            int paddingTop = DeviceUtil.dpToPx(context, 26);
            int paddingBottom = DeviceUtil.dpToPx(context, 100);
            // With a scene image, the canvas adds a white frame: paddingTop on the top, left and
            // right, and paddingBottom below. Using height as the width swaps the rotated capture
            // back to portrait size.
            Bitmap result = Bitmap.createBitmap(paddingTop*2 + height, paddingTop + width + paddingBottom, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int canvasWidth = canvas.getWidth();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0.0f, 0.0f, canvasWidth, paddingTop, paint);  //top
            int canvasHeight = canvas.getHeight();
            canvas.drawRect(0.0f, paddingTop, paddingTop, canvasHeight - paddingBottom, paint);  //left
            canvas.drawRect(canvasWidth - paddingTop, paddingTop , canvasWidth, canvasHeight - paddingBottom, paint);  //right
            canvas.drawRect(0.0f, canvasHeight - paddingBottom, canvasWidth, canvasHeight, paint);  //bottom
            canvas.save();
            canvas.translate((float)paddingTop, (float)paddingTop);
            Matrix screenshotMatrix = new Matrix();
            screenshotMatrix.postRotate(90);
            // A 90-degree turn about the origin moves the image into negative x; translating by
            // its rotated width (height) brings it back into view.
            screenshotMatrix.postTranslate((float) height, 0);
            canvas.drawBitmap(screenshot, screenshotMatrix, null);
            canvas.restore();
            Resources resource = context.getResources();
            Drawable scenePic = new BitmapDrawable(resource, scene);
            // The scene image keeps its intrinsic size and is pinned bottom-right, its right edge
            // at the inner side of the right frame and its bottom edge on the canvas bottom.
            scenePic.setBounds((canvasWidth - paddingTop) - scenePic.getIntrinsicWidth(), canvasHeight - scenePic.getIntrinsicHeight(), canvasWidth - paddingTop, canvasHeight);
            scenePic.draw(canvas);
            return result;
        }
        // Without a scene image the result is just the upright capture, with no frame.
        Bitmap result = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix screenshotMatrix = new Matrix();
        screenshotMatrix.postRotate(90);
        screenshotMatrix.postTranslate((float) height, 0);
        canvas.drawBitmap(screenshot, screenshotMatrix, null);
        return result;
    }
    /**
     * Backslash-escapes each double quote strictly between the first and last quote, leaving those
     * two untouched: f("a"b") becomes f("a\"b"). Input with fewer than two quotes, or with the
     * only two quotes adjacent, comes back unchanged because start+1 is then not below end.
     */
    private String escapeQuotes(String in) {
        int start = in.indexOf("\"");
        if (start == -1) {
            return in;
        }
        int end = in.lastIndexOf("\"");
        if (end == -1) {
            return in;
        }
        start = start + 1;
        if (start >= end) {
            return in;
        }
        // The replacement string uses regex syntax, so the doubled backslash yields one literal
        // backslash before each quote.
        return in.substring(0, start) + in.substring(start, end).replaceAll("\"", "\\\\\"") + in.substring(end, in.length());
    }
    /**
     * Reads a key=value config file line by line and picks a scene name. Lines starting with //
     * are skipped. For any line containing sceneName or targetNOS, the text after the first = is
     * trimmed and split on commas, and a later match replaces an earlier one. Entries are not
     * trimmed one by one, so spaces after commas stay in the names. Returns null when the file is
     * missing or unreadable.
     */
    private String findSceneName(String fileName, String targetNos) {
        String[] sceneNames = null, targetNOSs = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                LogUtil.e(logTag, "The File doesn't not exist:" + fileName);
                return null;
            }
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str;
            while((str = bufferedReader.readLine()) != null) {
                if(str.startsWith("//")) {
                    continue;
                }
                if(str.contains("sceneName")) {
                    sceneNames = str.substring(str.indexOf('=') + 1).trim().split(",");
                }
                if(str.contains("targetNOS")) {
                    targetNOSs = str.substring(str.indexOf('=') + 1).trim().split(",");
                }
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            LogUtil.e(logTag, "The File doesn't not exist.");
            return null;
        } catch (IOException e) {
            LogUtil.e(logTag, e.getMessage());
            return null;
        }
        // A file with no sceneName line yields the default name scene.
        if (sceneNames == null || sceneNames.length == 0) {
            return "scene";
        }
        if (TextUtils.isEmpty(targetNos)) {
            return sceneNames[0];
        }
        // Scene and target lists match by position: with sceneName=a,b and targetNOS=x,y, target y
        // returns b. An unmatched target falls back to the first scene.
        if (targetNOSs != null) {
            for (int i = 0; i < targetNOSs.length; i++) {
                if (targetNOSs[i].equals(targetNos)) {
                    return sceneNames[i];
                }
            }
        }
        return sceneNames[0];
    }
    /**
     * Resolves configPath, scenePath and sceneName for the next run. Without a productId both
     * paths come from stored preferences; with one, the stored resource JSON for that product is
     * parsed by setConfigFilePathJson. The scene name then comes from config.txt in the config
     * folder.
     */
    private void loadAssetPaths(){
        configPath = null; sceneName = null; sceneName = null;
        if (TextUtils.isEmpty(productId)) {
            configPath = NPreferences.getInstance().getSettingItem("ar_package_config_path", "");
            scenePath = NPreferences.getInstance().getSettingItem("ar_package_scene_path", "");
            sceneName = null;
        } else {
            String itemKey = "local_resources_json_path_" + productId;
            setConfigFilePathJson(NPreferences.getInstance().getSettingItem(itemKey));
        }
        sceneName = findSceneName(configPath + "/config.txt", null);
        // Cloud 2D runs load no scene: a null sceneName makes loadScene return at once.
        if (cloud2DMode) {
            sceneName = null;
        }
        LogUtil.d(logTag, "loadAssetPath:" + configPath + ","+scenePath+","+sceneName);
    }
    /**
     * Throws IllegalAccessError while another instance is live. The context is cast to
     * ContextWrapper here and to Activity in later calls, so it must be an Activity.
     */
    public InsightARPlayer(Context context) {
        super(context);
        if(playerExists) {
            LogUtil.e(logTag, "Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
            throw new IllegalAccessError("Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
        }
        playerExists = true;
        initPlayer((ContextWrapper) context);
    }
    public InsightARPlayer(Context context, AttributeSet attrs) {
        // Delegates to the three-argument form, which performs the same single-instance check.
        this(context, attrs, null);
    }
    public InsightARPlayer(Context context, AttributeSet attrs, String defStyle[]) {
        super(context, attrs);
        if(playerExists) {
            LogUtil.e(logTag, "Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
            throw new IllegalAccessError("Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
        }
        playerExists = true;
        initPlayer((ContextWrapper) context);
    }
    /**
     * Logs both native library versions, keeps the screen on, starts the message thread and adds a
     * full-display TextureView whose surface callbacks drive renderer setup.
     */
    private void initPlayer(ContextWrapper contextWrapper) {
        int libVersion = iarGetVersion();
        int mAr3dVersion = i3dGetVersion();
        // Each version int packs four byte-sized fields, most significant first: 0x01020304 logs
        // as 1.2.3.4.
        Log.i(logTag, "-ar- libs version " + ((libVersion & 0xff000000) >> 24) + "."
                + ((libVersion & 0xff0000) >> 16) + "."
                + ((libVersion & 0xff00) >> 8) + "."
                + (libVersion & 0xff) + "  |  "
                + ((mAr3dVersion & 0xff000000) >> 24) + "."
                + ((mAr3dVersion & 0xff0000) >> 16) + "."
                + ((mAr3dVersion & 0xff00) >> 8) + "."
                + (mAr3dVersion & 0xff));
        LogUtil.i(logTag, "initPlayer");
        keepScreenOn();
        //start with the display size until the surface reports its own
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        surfaceWidth = screenMetrics.widthPixels;
        surfaceHeight = screenMetrics.heightPixels;
        // The handler must exist before the texture view is attached, because the surface and
        // touch listeners post to it.
        initMessageThread();
        textureView = new TextureView(contextWrapper);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        addView(textureView, surfaceWidth, surfaceHeight);
        textureView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Message msg = messageHandler.obtainMessage(16);
                // The event is copied because the framework may reuse the original after dispatch;
                // the handler thread passes the copy to injectEvent.
                msg.obj = MotionEvent.obtain(event);
                msg.sendToTarget();
                return true;
            }
        });
        arRunning = false;
        cameraManager = CameraManager.getInstance();
        imuManager = ImuManager.getInstance();
    }
    /**
     * Removes pending messages of one what code, doing nothing for a null handler.
     */
    private void removeMessages(Handler messageHandler, int what) {
        if (messageHandler == null) {
            return;
        }
        if (messageHandler.hasMessages(what)) {
            messageHandler.removeMessages(what);
        }
    }
    /**
     * Delivers one event to every listener by method key. For status, data is int[]{state,
     * reason}: each listener gets onTracking(state) and, for a non-zero reason, onARError with the
     * message for that code. For on3DEventMessage, data is an InsightARMessage. The try wraps the
     * whole loop, so an exception from one listener ends delivery to the rest.
     */
    private void dispatchCallbacks(Object data, String method) {
        try {
            for(OnInsightARCallback callback : callbacks) {
                switch (method){
                    case "status":
                        int[] status = (int[])data;
                        callback.onTracking(status[0]);
                        if(status[1] != 0) {
                            callback.onARError(status[1], InsightARError.getErrorMessage(status[1]));
                        }
                        break;
                    case "on3DEventMessage":
                        InsightARMessage message = (InsightARMessage)data;
                        callback.on3DEventMessage(message);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null for a missing file or any exception; BitmapFactory.decodeFile also returns null
     * for data it cannot decode.
     */
    private Bitmap decodeBitmapFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Starts one engine run from the current productId and cloud2DMode. Old asset paths are
     * released natively first, then paths are resolved. With no config path the run is abandoned
     * before arRunning is set, so a later iarInit can retry. Otherwise the native engine starts
     * with this player as its handle and a renderer init is queued if none exists. Outside cloud
     * mode, the first scene-load poll is queued 20 ms later.
     */
    private void startArEngine() {
        if (assetPaths.size() > 0) {
            // toArray with a one-slot array still returns every element; the array only fixes the
            // type and is replaced when too small.
            i3dClearAssetsPathsNative((String[]) assetPaths.toArray(new String[1]));
            assetPaths.clear();
        }
        loadAssetPaths();
        // The new run's scene has not been loaded yet.
        sceneLoaded = false;
        if (TextUtils.isEmpty(configPath)) {
            LogUtil.e(logTag, "--未发现AR资源文件--");
            return;
        }
        if (arResult == null) {
            arResult = new InsightARResult();
        }
        arResult.state = 0;
        iarInitNative(getContext(), this, configPath, cloud2DMode);
        arRunning = true;
        if (messageHandler != null && !renderReady) {
            messageHandler.sendEmptyMessage(1);
        }
        if (!cloud2DMode) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(8, 20L);
            }
        }
    }
    private void initMessageThread() {
        handlerThread = new HandlerThread("InsightARPlayer");
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler can be
        // built right after start.
        messageHandler = new MessageHandler(handlerThread.getLooper(), this);
    }

    /**
     * Runs engine work on the player's HandlerThread, one message at a time, by what code: 1 init
     * renderer, 2 release assets and destroy renderer, 4 render a frame, 5 configure camera, 6
     * pause, 7 resume, 8 load scene, 11 run a script, 12 stop, 13 restart in the current mode, 15
     * rebuild renderer, 16 inject touch.
     */
    private class MessageHandler extends Handler {
        private WeakReference<InsightARPlayer> playerRef;
        MessageHandler(Looper looper, InsightARPlayer player) {
            super(looper);
            playerRef = new WeakReference<InsightARPlayer>(player);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The player is held weakly; if it has been collected, the message is dropped.
            if (null == playerRef.get()) {
                return;
            }
            InsightARPlayer player = (InsightARPlayer) playerRef.get();
            switch(msg.what) {
                case 1: player.initRender();break;
                case 2: {
                    // Asset paths are handed back to native code and forgotten before the renderer
                    // is torn down.
                    if (assetPaths.size() > 0) {
                        i3dClearAssetsPathsNative((String[]) assetPaths.toArray(new String[1]));
                        assetPaths.clear();
                    }
                    player.deinitRender();
                }break;
                case 4: if (player.renderReady) {
                    player.i3dRenderNative();
                }break;
                case 5: player.configCamera();break;
                case 6: if (player.renderReady) {
                    player.i3dPauseNative();
                }break;
                case 7: if (player.renderReady) {
                    player.i3dResumeNative();
                }break;
                case 8: player.loadScene();break;
                case 11: {
                    String script = (String) msg.obj;
                    if (TextUtils.isEmpty(script)) {
                        return;
                    }
                    if (!player.renderReady) {
                        return;
                    }
                    player.i3dDoStringNaive(script);
                }break;
                case 12:
                    player.iarStop();
                    break;
                case 13:
                    if (player.cloud2DMode) {
                        player.iarInitCloud2D();
                    } else {
                        // Restarting in normal mode reuses the last productId; iarInit ignores an
                        // empty id and returns at once while arRunning is still true.
                        player.iarInit(productId);
                    }
                    break;
                case 15:
                    player.reinitRender();
                    break;
                case 16:
                    MotionEvent event = (MotionEvent) msg.obj;
                    // Falls through to default, which only breaks.
                    injectEvent(event);
                default:
                    break;
            }
        }
    }
    /**
     * Returns 0 when the camera permission is granted (0 is PERMISSION_GRANTED) or on API levels
     * below 23, which grant permissions at install; returns 1 when the permission is missing.
     */
    public static int checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return 0;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
            return 1;
        }
        return 0;
    }
    /**
     * Queued, so the native pause runs on the engine thread after earlier queued work. It is
     * ignored after destroy, or if the renderer is not ready when the message is handled.
     */
    public void pause() {
        if (messageHandler == null) {
            return;
        }
        messageHandler.sendEmptyMessage(6);
    }
    public void resume() {
        if (messageHandler == null) {
            return;
        }
        messageHandler.sendEmptyMessage(7);
    }
    /**
     * Polls on the handler thread until the scene is loaded. While the renderer or scene path is
     * missing it re-queues itself every 20 ms. A failed native load retries after 10 ms, and
     * success sets sceneLoaded, which stops the polling. A null sceneName (cloud mode, or no
     * config.txt) ends polling at once.
     */
    private void loadScene() {
        if (sceneName == null) {
            return;
        }
        if (!renderReady || TextUtils.isEmpty(scenePath)) {
            if (!sceneLoaded) {
                messageHandler.sendEmptyMessageDelayed(8, 20L);
            }
        } else if (!sceneLoaded) {
            LogUtil.i(logTag, "loadNewScene: | mSceneName:" + sceneName + " | mScenePath:" + scenePath);
            if (!i3dLoadSceneNative(scenePath, sceneName)) {
                messageHandler.sendEmptyMessageDelayed(8, 10L);
            } else {
                sceneLoaded = true;
            }
            // Each load attempt records scenePath as a native asset path, to be released on the
            // next start or teardown.
            assetPaths.add(scenePath);
        }
    }
    /**
     * Passes the frame size, horizontal and vertical field of view and the shared frameBuffer to
     * the renderer. Pending duplicates are removed before the call. While the renderer is not
     * ready, or the native call returns false, it re-queues itself every 10 ms. It must run after
     * onARUpdate has set arResult and allocated frameBuffer.
     */
    private void configCamera() {
        boolean configured = false;
        if (renderReady) {
            removeMessages(messageHandler, 5);
            configured = i3dConfigCameraNative(frameWidth, frameHeight, arResult.param.fov[0], arResult.param.fov[1], 1, frameBuffer);
        }
        // Success stops the retry loop; any other outcome schedules another attempt.
        if (configured && renderReady) {
        } else if (messageHandler != null) {
            messageHandler.sendEmptyMessageDelayed(5, 10L);
        }
    }

    /**
     * Creates the native renderer once both a surface and a scene path exist.
     * onSurfaceTextureAvailable and startArEngine both queue this step, so whichever arrives
     * second succeeds and the earlier one returns quietly.
     */
    private void initRender() {
        if (renderReady) {
            return;
        }
        if (surface == null) {
            return;
        }
        if (TextUtils.isEmpty(scenePath)) {
            return;
        }
        LogUtil.i(logTag, "initARRender:" + surfaceWidth + ","+surfaceHeight+","+scenePath);
        // Display rotation is read from the Activity, so the renderer starts in the current screen
        // orientation.
        int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
        i3dInitNative(surface, surfaceWidth, surfaceHeight, rotation, scenePath);
        assetPaths.add(scenePath);
        renderReady = true;
    }

    private void deinitRender() {
        if (!renderReady) {
            return;
        }
        LogUtil.i(logTag, "deinitARRender");
        i3dDestroyNative();
        // Dropping frameBuffer makes the next onARUpdate allocate a fresh buffer and queue camera
        // configuration again.
        frameBuffer = null;
        renderReady = false;
        sceneLoaded = false;
    }

    /**
     * Each camera getter returns zero until startCamera succeeds, so CameraManager is not queried
     * for a closed camera.
     */
    private float getCameraAperture() {
        if (!cameraStarted) {
            return 0.0f;
        }
        return cameraManager.getAperture();
    }
    private int getCameraFps() {
        if (!cameraStarted) {
            return 0;
        }
        return (int) cameraManager.getFps();
    }
    private float getExposureDuration() {
        if (!cameraStarted) {
            return 0.0f;
        }
        return cameraManager.getExposureDuration();
    }
    private float getISO() {
        if (!cameraStarted) {
            return 0.0f;
        }
        return cameraManager.getIso();
    }
    /**
     * Returns null while the TextureView has no surface texture.
     */
    private Bitmap getInnerTextureBitmap() {
        if (textureView.isAvailable()) {
            return textureView.getBitmap();
        }
        LogUtil.e("NEArInsight", "The TextureView is not ready for generating a bitmap");
        return null;
    }
    /**
     * Rebuilds the native renderer on the current surface, as queued by iarInitCloud2D, and does
     * nothing unless a renderer already exists. An existing frame buffer and field of view are
     * reapplied to the new renderer; frameBuffer is only set after arResult, so arResult is
     * non-null there. sceneLoaded is cleared so the next load request loads again.
     */
    private void reinitRender() {
        if (!renderReady) {
            return;
        }
        if (surface == null) {
            return;
        }
        if (TextUtils.isEmpty(scenePath)) {
            return;
        }
        LogUtil.i(logTag, "reinitARRender");
        i3dDestroyNative();
        renderReady = false;
        int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
        i3dInitNative(surface, surfaceWidth, surfaceHeight, rotation, scenePath);
        assetPaths.add(scenePath);
        if (frameBuffer != null) {
            i3dConfigCameraNative(frameWidth, frameHeight, arResult.param.fov[0], arResult.param.fov[1], 1, frameBuffer);
        }
        renderReady = true;
        sceneLoaded = false;
    }
    /**
     * Ignored until the camera has started.
     */
    private void setCameraAutoFocus(boolean on) {
        if (!cameraStarted) {
            return;
        }
        if (on) {
            cameraManager.enableAutoFocus();
        } else {
            cameraManager.disableAutoFocus();
        }
    }
    /**
     * Parses stored resource JSON of the form {resourcesJSON:[{sourcePath, sourceType}]}. Type 4
     * sets configPath, type 10 sets scenePath and type 3 appends to modelPaths; other types are
     * ignored. A later entry of type 4 or 10 replaces an earlier one. An empty string returns
     * before anything changes.
     */
    private void setConfigFilePathJson(String jsonPath){
        if ( TextUtils.isEmpty(jsonPath)) {
            LogUtil.e(logTag, "Null JSON path found");
            return;
        }
        // scenePath is cleared first, so a list without a type-10 entry leaves it null: initRender
        // then returns and loadScene keeps polling.
        scenePath = null;
        try {
            JSONObject obj = new JSONObject(jsonPath);
            JSONArray jsonArray = obj.getJSONArray("resourcesJSON");
            JSONObject jsonObject;
            String path, type;
            if (jsonArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                path=jsonObject.getString("sourcePath");
                type = jsonObject.getString("sourceType");
                if (type.equals("4")) {
                    configPath = path;
                    LogUtil.d(logTag, "mConfigPath:"+configPath);
                }
                if (type.equals("10")) {
                    scenePath = path;
                    LogUtil.d(logTag, "mScenePath:"+scenePath);
                }
                if (type.equals("3")) {
                    modelPaths.add(path);
                    LogUtil.d(logTag, "mModelPaths:"+path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Registers the shared listener and opens the camera with the requested size and mode. Returns
     * 0 on success or when already started, and otherwise the open error code.
     */
    private int startCamera(Context context, boolean cameraMode, int width, int height) {
        LogUtil.d(logTag, "startCamera");
        if (cameraStarted) {//is Started
            return 0;
        }
        cameraManager.setListener(cameraListener);//register camera callbacks
        int ret = cameraManager.open(context, width, height, cameraMode);//open camera
        if (ret != 0) {//open camera failed
            stopCamera();
            return ret;
        }
        cameraStarted = true;//start complete
        return 0;
    }
    /**
     * Registers the shared listener and starts the IMU. Returns 0 on success or when already
     * started, and otherwise the start error code after stopping the sensors.
     */
    private int startIMU(Context context) {
        Log.d(logTag, "startIMU");
        if (imuStarted) {
            return 0;
        }
        imuManager.setListener(cameraListener);//register sensor callbacks
        int ret = imuManager.start(context);//open imu
        if (ret != 0) {
            stopIMU();
            return ret;
        }
        imuStarted = true;
        return 0;
    }
    /**
     * Returns 1 if it closed a started camera, 0 if the camera was not started.
     */
    private int stopCamera() {
        Log.d(logTag, "stopCamera");
        if (!cameraStarted) {
            return 0;
        }
        cameraManager.close();
        cameraStarted = false;
        return 1;
    }
    /**
     * Stops the sensors unconditionally and always returns 1.
     */
    private int stopIMU() {
        Log.d(logTag, "stopIMU");
        imuManager.stop();
        imuStarted = false;
        return 1;
    }
    /**
     * Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display awake
     * while this window is visible.
     */
    private void keepScreenOn() {
        Activity context = (Activity) getContext();
        if (context != null) {
            context.getWindow().addFlags(128);
        }
    }
    /**
     * Adds the same keep-screen-on flag as keepScreenOn.
     */
    private void keepScreenOnRetry() {
        Activity context = (Activity) getContext();
        if (context != null) {
            context.getWindow().addFlags(128);
        }
    }
    /**
     * Turns a scene event into an InsightARMessage for listeners. args is a list joined by ___:
     * a___b becomes [a, b], a string without the separator becomes one item, and null or empty
     * args become null. Message ids 108 and 305 are also reported to analytics.
     */
    private void on3DEventMessage(int sceneType, int msgClass, int msgID, String args) {
        LogUtil.i(logTag, "on3DEventMessage:"+sceneType+","+msgClass+","+msgID+" | " + args);
        if (msgID == 108) {
            DeviceUtil.trackEvent(getContext(), productId, "ar_openURL", "打开连接", null, null);
        }
        if (msgID == 305) {
            DeviceUtil.trackEvent(getContext(), productId, "ar_select", "模型选择", null, null);
        }
        ArrayList<String> arrayList = new ArrayList<String>();
        if (args == null || args.isEmpty()) {
            arrayList = null;
        } else if (!args.contains("___")) {
            arrayList.add(args);
        } else {
            String[] split = args.split("___");
            arrayList.addAll(Arrays.asList(split));
            if (split.length == 0) {
                arrayList = null;
            }
        }
        int argsIndex = 0;
        // For id 100, a last argument shaped like name("value") is split in two by dropping the
        // open paren with the next character and the last two characters: open("abc") becomes open
        // and abc.
        if (msgID == 100 && arrayList != null) {
            String argLast = (String) arrayList.get(arrayList.size() - 1);
            argsIndex = argLast.indexOf("(");
            if (argsIndex != -1) {
                arrayList.remove(arrayList.size() - 1);
                String fun = argLast.substring(0, argsIndex);
                argLast = argLast.substring(argsIndex + 2, argLast.length() - 2);
                LogUtil.i(logTag, "on3DEventMessage:"+fun+","+argLast);
                arrayList.add(fun);
                arrayList.add(argLast);
            }
        }
        // For id 111, the fifth argument names a screenshot image under scenePath, kept for the
        // next getTextureBitmap; the list must then hold at least five items.
        if (msgID == 111 && arrayList != null && !TextUtils.isEmpty((CharSequence) arrayList.get(4))) {
            screenshotFileName = (String) arrayList.get(4);
        }
        // Listeners receive a null argument array when the event carried no arguments.
        dispatchCallbacks(new InsightARMessage(msgClass, msgID, arrayList != null ? (String[]) arrayList.toArray(new String[1]) : null), "on3DEventMessage");
    }
    private void onARAnchorAdded(InsightARAnchorData data) {
        if (data == null) {
            return;
        }
        // Type-2 anchors may switch the scene. When config.txt maps this identifier to a different
        // scene name, a scene load is queued. No load is queued while sceneName is null.
        if (data.type == 2) {
            // The recognition script is queued with hasDelimiter false, so the identifier is
            // inserted without quote escaping. It is dropped if the renderer is not ready when
            // handled.
            i3dExcuteScript("g_RecognizeMark(\"" + data.identifier + "\")", false);
            String findName = findSceneName(configPath + "/config.txt", data.identifier);
            if (sceneName != null && !sceneName.equals(findName)) {
                sceneName = findName;
                sceneLoaded = false;
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(8);
                }
            }
            i3dExcuteScript("g_RecognizeMark(\"" + data.identifier + "\")", false);
        }
        // Every non-null anchor, of any type, is registered with the renderer under its
        // identifier.
        i3dAddAnchorNative(data.identifier, data.isValid, data.transform, data.extent);
    }
    private void onARAnchorUpdated(InsightARAnchorData data) {
    }
    private void onARAnchorRemoved(InsightARAnchorData data) {
        if (data == null) {
            return;
        }
        // Removal is keyed by identifier alone.
        i3dRemoveAnchorNative(data.identifier);
    }
    /**
     * Handles each tracking result: it stores the result and reports state 5 (outside cloud mode)
     * and state 2 to analytics. Status reaches listeners even before a renderer exists. With a
     * renderer, it passes pose and state to native code, copies the video frame and queues one
     * render.
     */
    private void onARUpdate(InsightARResult result) {
        if (result == null) {
            return;
        }
        arResult = result;
        int state = arResult.state;
        if (state == 5 && !cloud2DMode) {
            DeviceUtil.trackEvent(getContext(), productId, "ar_detectOK", "启动", null, null);
        }
        if (state == 2) {
            DeviceUtil.trackEvent(getContext(), productId, "ar_initOK", "启动", null, null);
        }
        dispatchCallbacks(new int[]{state, arResult.reason}, "status");
        if (!renderReady) {
            return;
        }
        // On the first result after renderer setup, the frame size comes from the result params
        // and a direct RGBA buffer of width*height*4 bytes is allocated (640x480 gives 1228800
        // bytes); camera configuration is then queued. A zero width or height leaves the buffer
        // null and defers this to a later result.
        if (frameBuffer == null) {
            frameWidth = arResult.param.width;
            frameHeight = arResult.param.height;
            if (frameWidth != 0 && frameHeight != 0) {
                frameBuffer = ByteBuffer.allocateDirect(frameHeight * frameWidth * 4);
                messageHandler.sendEmptyMessage(5);
            }
        }
        i3dSetARResultNative(arResult.sceneType, arResult.state, arResult.reason, arResult.camera.center_u3d, arResult.camera.quaternion_u3d);
        // Frames are copied only for states 1 through 10, and only when both buffers exist. clear
        // and rewind set both positions to zero, so the whole frame is copied from its start; put
        // throws BufferOverflowException if the frame exceeds the buffer.
        if (arResult.state >= 1 && arResult.state < 11 && arResult.videoBuffer.rgbaData != null && frameBuffer != null) {
            ((Buffer) frameBuffer).clear();
            ((Buffer) arResult.videoBuffer.rgbaData).rewind();
            frameBuffer.put(arResult.videoBuffer.rgbaData);
        }
        // One render message is queued per tracking result, so rendering is paced by tracking
        // updates.
        messageHandler.sendEmptyMessage(4);
    }

    /**
     * Takes the text before the first underscore as productId, so abc_12 yields abc, and reports
     * it to listeners as message 102 with that id as its only argument.
     */
    private void onProductRecognized(String targetID) {
        String[] splitIDs = targetID.split("_");
        if(splitIDs.length == 0) {
            return;
        }
        productId = splitIDs[0];
        String[] args = new String[]{productId};
        LogUtil.i(logTag, "onProductRecognized:"+productId);
        dispatchCallbacks(new InsightARMessage(102, args), "on3DEventMessage");
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
            LogUtil.d(logTag, "onSurfaceTextureSizeChanged:" + w + "," + h);
        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            LogUtil.i(logTag, "onSurfaceTextureDestroyed");
            if (messageHandler == null) {
                return false;
            }
            DeviceUtil.trackEvent(getContext(), productId, "ar_outTime", "时长", null, null);
            removeMessages(messageHandler, 5);
            removeMessages(messageHandler, 4);
            messageHandler.sendEmptyMessage(2);
            surface = null;
            return false;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {

        }
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
            LogUtil.i(logTag, "onSurfaceTextureAvailable");
            if (messageHandler == null) {
                return;
            }
            DeviceUtil.trackEvent(getContext(), productId, "ar_inTime", "时长", null, null);
            surface = new Surface(texture);
            surfaceWidth = w;
            surfaceHeight = h;
            messageHandler.sendEmptyMessage(1);
            if (!TextUtils.isEmpty(sceneName)) {
                messageHandler.sendEmptyMessage(8);
            }
        }
    };
    /**
     * True when the last result's scene type is below 7; false before any result or after destroy.
     */
    public boolean is2DTracking() {
        if (arResult == null) {
            return false;
        }
        return arResult.sceneType < 7;
    }
    /**
     * Tears the player down: it stops the engine and removes the view, then sleeps in 1 ms steps
     * until the handler has taken any queued teardown message (2) before quitting the thread.
     * Afterwards callbacks is null and a new player may be constructed. If the handler is already
     * null, only the analytics release runs.
     */
    public void destroy() {
        AnalyticsTracker.getInstance().release();
        if (messageHandler == null) {
            return;
        }
        Log.i(logTag, "-ar- detroy");
        iarStop();
        removeView(textureView);
        textureView = null;arResult = null;scenePath = null;
        keepScreenOnRetry();
        while (messageHandler.hasMessages(2)) {
            SystemClock.sleep(1);
        }
        messageHandler = null;
        handlerThread.quit();handlerThread = null;
        if (callbacks != null) {
            callbacks.clear();
        }
        callbacks = null;
        playerExists = false;
    }
    /**
     * Looks up the stored path under productId_modelName_path, hands it to the renderer and
     * records it as an asset path. Does nothing unless both names are non-empty.
     */
    public void addModelByName(String modelName) {
        if (!TextUtils.isEmpty(modelName)) {
            if (!TextUtils.isEmpty(productId)) {
                String moduleID = productId + "_"+modelName+"_path";
                String moduleIndex = NPreferences.getInstance().getSettingItem(moduleID);
                i3dAddNewModelPathNative(moduleIndex);
                assetPaths.add(moduleIndex);
            }
        }
    }
    public Bitmap getTextureBitmap() {
        DeviceUtil.trackEvent(getContext(), productId, "ar_screenShot", "触发截屏", null, null);
        // The image path is scenePath followed directly by the stored file name, with no separator
        // added. The name is consumed, so each id-111 event serves one screenshot.
        Bitmap sceneShot = TextUtils.isEmpty(screenshotFileName) ? null : decodeBitmapFile(scenePath + screenshotFileName);
        screenshotFileName = null;
        return composeScreenshot(sceneShot, getContext());
    }
    /**
     * Queues a script string for the engine thread. With hasDelimiter, quotes between the outer
     * pair are escaped first; if escaping throws, the original text is sent.
     */
    public void i3dExcuteScript(String javascript, boolean hasDelimiter) {
        if (TextUtils.isEmpty(javascript)) {
            return;
        }
        if (hasDelimiter) {
            try {
                javascript = escapeQuotes(javascript);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (messageHandler != null) {
            messageHandler.obtainMessage(11, javascript).sendToTarget();
        }
    }
    /**
     * Start AR rendering
     * @param barcode    The event id whose AR resources should be loaded
     * @see OnInsightARCallback
     */
    public void iarInit(String barcode) {
        // Ignored while a run is active or when the id is empty; otherwise the id becomes
        // productId and drives asset lookup.
        if(arRunning == true) {
            LogUtil.w(logTag, "--Insight AR is already Running");
            return;
        }
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        Log.i(logTag, "-ar- iarInit eventId:"+barcode);
        productId = barcode;
        cloud2DMode = false;
        startArEngine();
    }
    /**
     * Start 2D cloud tracking mode
     * @see OnInsightARCallback
     */
    public void iarInitCloud2D() {
        if(arRunning == true) {
            Log.w(logTag, "--Insight AR is already Running");
            return;
        }
        Log.i(logTag, "-ar- iarInitCloud2D");
        productId = null;
        cloud2DMode = true;

        // A renderer rebuild is queued before the engine starts; it only acts if a renderer
        // already exists.
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(15);
        }
        startArEngine();
    }


    /**
     * Reloads resources for the current productId without restarting the engine. Paths are
     * resolved again, the native engine is reset with the config path, and a scene load is queued.
     * Leaves cloud mode; does nothing without a productId or a config path.
     */
    public void iarReload() {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Log.i(logTag, "-ar- iarReload");
        cloud2DMode = false;
        loadAssetPaths();
        if (TextUtils.isEmpty(configPath)) {
            LogUtil.e(logTag, "--未发现AR资源文件--");
            return;
        }
        iarResetNative(configPath);
        sceneLoaded = false;
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(8);
        }
    }
    /**
     * Stop the AR engine, waiting while the camera is still stopping
     */
    public synchronized void iarStop() {
        // Synchronized, so stops from the handler thread (message 12) and from destroy run one at
        // a time. The native stop waits, in 3 ms sleeps, until the camera has left its stopping
        // state. arRunning is cleared even when no run was active.
        Log.i(logTag, "-ar- iarStop");
        if (arRunning) {
            while (cameraManager.getState() == CameraManager.STATE_STOPPING) {
                LogUtil.w(logTag, "iarStop: waiting for stopping Camera");
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            iarStopNative();
        }
        arRunning = false;
    }
    private native float iarCheckPerformance();
    /**
     * Register listener for receiving status changes and 3D event messages from AR
     */
    public void registerInsightARListener(OnInsightARCallback callback) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // event.
        if (callback == null) {
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
    /**
     * Unregister a listener which was registered before
     */
    public void unregiseterInsightARListener(OnInsightARCallback callback) {
        // The null check covers calls after destroy, which sets the list to null.
        if (callbacks == null) {
            return;
        }
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }
    /**
     * Inject user touches to AR rendering system.
     * @param event    Touch event
     */
    public void injectEvent(InputEvent event) {
        // Forwards touches to the renderer only while it exists. For a move (action 2,
        // ACTION_MOVE) every pointer is sent; for any other action, only the pointer at the action
        // index is sent, with the masked action. Coordinates are cut to whole pixels, and the time
        // is the event's uptime in milliseconds.
        if (!renderReady) {
            return;
        }
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            int actionMasked = motionEvent.getActionMasked();
            int actionIndex;
            if(actionMasked == 2) {
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    i3dInjectTouchNative((int) motionEvent.getX(i), (int) motionEvent.getY(i), MotionEvent.ACTION_MOVE,
                            motionEvent.getEventTime(), motionEvent.getPointerId(i));
                }
            } else {
                actionIndex = motionEvent.getActionIndex();
                actionMasked = motionEvent.getActionMasked();
                i3dInjectTouchNative((int) motionEvent.getX(actionIndex), (int) motionEvent.getY(actionIndex), actionMasked,
                        motionEvent.getEventTime(), motionEvent.getPointerId(actionIndex));
            }
        }
    }
    private native void onIMUDataNative(int type, double[] values, double timestamp);
    private native void onSensorStartedNative();
    private native void onSensorErrorNative(int errCode);
    private native void onCameraOpenedNative(float aperture, int previewWidth, int previewHeight, int framePerSecond, int ISO);
    private native void onCameraChangedNative(float aperture, int previewWidth, int previewHeight, int framePerSecond, int ISO);
    private native void onCameraDisconnectedNative();
    private native void onCameraErrorNative(int errCode);
    private native void onFrameDataNative(byte[] data, double timestamp);
    private native void i3dDoStringNaive(String scriptStr);
    private native void i3dInjectTouchNative(int x, int y, int actionID, double time, int id);
    private native void iarStopNative();
    private native void iarInitNative(Context context, Object player, String configPath, boolean cloudMode);
    private native void iarResetNative(String str);
    private native void i3dRenderNative();
    private native void i3dRemoveAnchorNative(String str);
    private native void i3dResumeNative();
    private native void i3dPauseNative();

    /**
     * Returns false when loading fails; loadScene then retries after 10 ms.
     */
    private native boolean i3dLoadSceneNative(String scenePath, String sceneName);

    private native void i3dInitNative(Surface surface, int surfaceWidth, int surfaceHeight, int rotation, String scenePath);

    /**
     * frameBuffer is the direct buffer that onARUpdate refills each frame; this class always
     * passes mode 1.
     */
    private native boolean i3dConfigCameraNative(int frameWidth, int frameHeight, float fovx, float fovy, int mode, Object frameBuffer);

    private native void i3dClearAssetsPathsNative(String[] asserts);

    /**
     * Returns elements 12, 14 and 13 of the hit transform as a three-value array ordered [t12,
     * -t14, t13], with the second value negated.
     */
    private float[] iarGetLastHitTest(float x, float y, float screenWidth, float screenHeight) {
        InsightARAnchorData data = iarGetLastHitTestNative(x, y);
        return new float[]{data.transform[12], -data.transform[14], data.transform[13]};
    }
    private static native InsightARAnchorData iarGetLastHitTestNative(float x, float y);
    /**
     * Empty until an id-111 event names a file; getTextureBitmap uses it and then sets it to null.
     */
    private String screenshotFileName = "";
    private native void i3dAddNewModelPathNative(String path);
    private native void i3dAddAnchorNative(String identifier, int isVaild, float[] transform, float[] extents);

    private native void i3dSetARResultNative(int sceneType, int state, int reason, float[] center, float[] quaternion);

    private native void i3dDestroyNative();
    private native String iarGetTargetNameNative();
    /**
     * Packed four-byte version numbers, decoded as shown in initPlayer.
     */
    public static native int iarGetVersion();
    public static native int i3dGetVersion();
    private native String i3dGetErrorDescNative(Surface surface);
    private native int i3dGetErrorNative();
}
