package com.renmerel.activitys.core.push;

import bl.o_2;

import cn.leancloud.i_2;

import com.renmerel.android.common.annotation.Model;

import java.util.List;

/**
 * Callback that only turns each result into a log line; log() has an empty body, so no output
 * appears.
 */
@Model
public final class OppoPushCallback extends i_2 {

    private static final String TAG = "OppoPushCallback";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private final void log(String message) {
    }

    @Override
    public void onGetAliases(int code, List<f4.e_2> list) {
        // A null list is logged as "null" and a non-null one is joined with V's defaults (mask
        // 63).
        log("onGetAliases, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        log("onGetNotificationStatus, " + code + ", " + status);
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        log("onGetPushStatus, " + code + ", " + status);
    }

    @Override
    public void onGetTags(int code, List<f4.e_2> list) {
        log("onGetTags, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onGetUserAccounts(int code, List<f4.e_2> list) {
        log("onGetUserAccounts, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onSetAliases(int code, List<f4.e_2> list) {
        log("onSetAliases, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {
        log("onSetPushTime, " + code + ", " + pushTime);
    }

    @Override
    public void onSetTags(int code, List<f4.e_2> list) {
        log("onSetTags, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onSetUserAccounts(int code, List<f4.e_2> list) {
        log("onSetUserAccounts, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onUnRegister(int code) {
        log("onUnRegister, " + code);
    }

    @Override
    public void onUnsetAliases(int code, List<f4.e_2> list) {
        log("onUnsetAliases, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onUnsetTags(int code, List<f4.e_2> list) {
        log("onUnsetTags, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }

    @Override
    public void onUnsetUserAccounts(int code, List<f4.e_2> list) {
        log("onUnsetUserAccounts, " + code + ", " + (list != null ? o_2.V(list, null, null, null, 0, null, null, 63, null) : null));
    }
}
