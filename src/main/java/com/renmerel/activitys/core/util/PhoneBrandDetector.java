/*
 * Picks a PhoneBrand by searching the lowercased maker and brand strings for known names, through
 * the single INSTANCE.
 */
package com.renmerel.activitys.core.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells which maker's push service the phone has, from its maker and brand names; null for a
 * maker without a push service of its own here.
 */
public final class PhoneBrandDetector {

    public static final PhoneBrandDetector INSTANCE = new PhoneBrandDetector();

    public enum PhoneBrand {
        HUAWEI, FLYME, XIAOMI, OPPO, VIVO
    }

    private PhoneBrandDetector() {
    }

    public PhoneBrand detect(Context context) {
        // Checks run in the order shown and the first match wins, so a name that matches two
        // groups gets the earlier group's brand; matching ignores case only because of this
        // lowercasing.
        String name = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        if (name.contains("huawei") || name.contains("honor")) {
            return PhoneBrand.HUAWEI;
        }
        if (name.contains("meizu")) {
            return PhoneBrand.FLYME;
        }
        if (name.contains("xiaomi") || name.contains("redmi")) {
            return PhoneBrand.XIAOMI;
        }
        if (name.contains("oppo") || name.contains("realme") || name.contains("oneplus")) {
            return PhoneBrand.OPPO;
        }
        if (name.contains("vivo")) {
            return PhoneBrand.VIVO;
        }
        // No match gives null, which callers have to handle.
        return null;
    }
}
