// Stand-in for the AR SDK's ImuManager: no AR motion sensors on this device; start() answers IMU_ACCESS_FAILED.
package com.netease.insightar.sensor;

import android.content.Context;

import com.netease.insightar.utils.Constants;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.view.InsightARPlayer;

public class ImuManager {
    private static final ImuManager INSTANCE = new ImuManager();

    private InsightARPlayer.ARSourceListener listener;

    public static ImuManager getInstance() {
        return INSTANCE;
    }

    public void setListener(InsightARPlayer.ARSourceListener listener) {
        this.listener = listener;
    }

    public int start(Context context) {
        LogUtil.e("ImuManager", "AR motion sensors not supported on this device");
        return Constants.IMU_ACCESS_FAILED;
    }

    public void stop() {
    }
}
