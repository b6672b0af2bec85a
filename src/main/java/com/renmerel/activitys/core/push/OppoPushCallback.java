/*
 * Receives OPPO push SDK results through LeanCloud's adapter and turns each callback into a single
 * message for the private log helper. Every message starts with the callback name and the result
 * code, followed by either the status values, the push time, or the SubscribeResult list. Lists
 * are joined with ", " and a null list prints as "null". The log helper is the only output for
 * every callback, so changing where these results are recorded means changing that one method.
 */
package com.renmerel.activitys.core.push;

import cn.leancloud.AVOPPOPushAdapter;

import com.coloros.mcssdk.mode.SubscribeResult;

import com.renmerel.android.common.annotation.Model;

import java.util.List;

import kotlin.collections.CollectionsKt;

@Model
public final class OppoPushCallback extends AVOPPOPushAdapter {

    private static final String TAG = "OppoPushCallback";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private final void log(String message) {
    }

    @Override
    public void onGetAliases(int code, List<SubscribeResult> list) {
        // In joinToString, a limit of -1 means no truncation, so the "..." marker never appears. A
        // null transform renders each SubscribeResult through its toString. String concatenation
        // of a null list gives "null".
        log("onGetAliases, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        // The code and status are appended as raw ints, with no interpretation.
        log("onGetNotificationStatus, " + code + ", " + status);
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        log("onGetPushStatus, " + code + ", " + status);
    }

    @Override
    public void onGetTags(int code, List<SubscribeResult> list) {
        log("onGetTags, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onGetUserAccounts(int code, List<SubscribeResult> list) {
        log("onGetUserAccounts, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onSetAliases(int code, List<SubscribeResult> list) {
        log("onSetAliases, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {
        // pushTime is appended unchanged and prints "null" when it is absent.
        log("onSetPushTime, " + code + ", " + pushTime);
    }

    @Override
    public void onSetTags(int code, List<SubscribeResult> list) {
        log("onSetTags, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onSetUserAccounts(int code, List<SubscribeResult> list) {
        log("onSetUserAccounts, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onUnRegister(int code) {
        // Unregistering reports only a result code, with no list.
        log("onUnRegister, " + code);
    }

    @Override
    public void onUnsetAliases(int code, List<SubscribeResult> list) {
        log("onUnsetAliases, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onUnsetTags(int code, List<SubscribeResult> list) {
        log("onUnsetTags, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {
        log("onUnsetUserAccounts, " + code + ", " + (list != null ? CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) : null));
    }
}
