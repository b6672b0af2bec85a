// Stand-in for the AR SDK's CameraManager: no AR camera on this device; open() answers CAMERA_OPEN_FAILED and nothing streams.
package com.netease.insightar.sensor;

import android.content.Context;

import com.netease.insightar.utils.Constants;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.view.InsightARPlayer;

public class CameraManager {
    public static final int STATE_STOPPING = 3;

    private static final CameraManager INSTANCE = new CameraManager();

    private InsightARPlayer.ARSourceListener listener;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void setListener(InsightARPlayer.ARSourceListener listener) {
        this.listener = listener;
    }

    public int open(Context context, int width, int height, boolean cameraMode) {
        LogUtil.e("CameraManager", "AR camera not supported on this device");
        return Constants.CAMERA_OPEN_FAILED;
    }

    public void close() {
    }

    public int getState() {
        return 0; // closed: never opened here
    }

    public int getPreviewWidth() {
        return 0;
    }

    public int getPreviewHeight() {
        return 0;
    }

    public float getPreviewAperture() {
        return 0f;
    }

    public int getPreviewFrameRate() {
        return 0;
    }

    public int getPreviewIso() {
        return 0;
    }

    public float getAperture() {
        return 0f;
    }

    public float getFps() {
        return 0f;
    }

    public float getExposureDuration() {
        return 0f;
    }

    public float getIso() {
        return 0f;
    }

    public void enableAutoFocus() {
    }

    public void disableAutoFocus() {
    }
}
