/*
 * Reports whether Build.BRAND matches huawei or honor, ignoring case.
 */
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
        // Any throwable raised during the comparison yields false.
        try {
            return kotlin.text.StringsKt.equals(brand, "huawei", true) || kotlin.text.StringsKt.equals(brand, "honor", true);
        } catch (Throwable e) {
            return false;
        }
    }
}
