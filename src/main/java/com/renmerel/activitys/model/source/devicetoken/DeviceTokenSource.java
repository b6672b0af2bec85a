/*
 * Contract for reading this device's token and for binding or unbinding it on a server, with each
 * remote call reporting through its own success and failure callback.
 */
package com.renmerel.activitys.model.source.devicetoken;

public interface DeviceTokenSource {

    interface BindDeviceTokenCallback {

        void onBindSuccess();

        void onBindFailure();
    }

    interface UnbindDeviceTokenCallback {

        void onUnbindSuccess();

        void onUnbindFailure();
    }

    String getDeviceToken();

    void bindDeviceToken(String token, BindDeviceTokenCallback callback);

    void unbindDeviceToken(String sessionToken, String userId, UnbindDeviceTokenCallback callback);
}
