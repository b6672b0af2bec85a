// Stand-in for cn.leancloud.AVOPPOPushAdapter: the OPPO push callback base; every result is ignored.
package cn.leancloud;

import com.coloros.mcssdk.mode.SubscribeResult;
import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.List;

public class AVOPPOPushAdapter implements ICallBackResultService {
    /**
     * The register id is dropped here. The SDK's adapter saves it on the current installation.
     */
    @Override
    public void onRegister(int code, String registerId) {
    }

    public void onUnRegister(int code) {
    }

    public void onGetAliases(int code, List<SubscribeResult> list) {
    }

    public void onSetAliases(int code, List<SubscribeResult> list) {
    }

    public void onUnsetAliases(int code, List<SubscribeResult> list) {
    }

    public void onGetTags(int code, List<SubscribeResult> list) {
    }

    public void onSetTags(int code, List<SubscribeResult> list) {
    }

    public void onUnsetTags(int code, List<SubscribeResult> list) {
    }

    public void onGetUserAccounts(int code, List<SubscribeResult> list) {
    }

    public void onSetUserAccounts(int code, List<SubscribeResult> list) {
    }

    public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {
    }

    public void onGetPushStatus(int code, int status) {
    }

    public void onGetNotificationStatus(int code, int status) {
    }

    public void onSetPushTime(int code, String pushTime) {
    }
}
