package com.renmerel.activitys.core.util;

import android.os.Build;

/**
 * 提供设备类特性检测
 */
public final class DeviceUtil {

    public static final DeviceUtil instance = new DeviceUtil();

    private DeviceUtil() {
    }

    /**
     * 是不是华为（含荣耀）的手机
     */
    public final boolean isHuaweiDevice() {
        String brand = Build.BRAND;
        try {
            return i.i0.f_2.b(brand, "huawei", true) || i.i0.f_2.b(brand, "honor", true);
        } catch (Throwable e) {
            return false;
        }
    }
}
