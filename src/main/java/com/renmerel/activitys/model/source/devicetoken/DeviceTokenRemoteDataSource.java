/*
 * Handles this device's token against the server: it reads the installation id from the current
 * AVInstallation and binds or unbinds a token through asynchronous ApiService calls. Each call
 * ends in exactly one success or failure method on its callback, and HTTP errors and transport
 * failures are treated alike. One shared instance is created lazily and keeps the Context passed
 * on the first getInstance call.
 */
package com.renmerel.activitys.model.source.devicetoken;

import android.content.Context;

import com.avos.avoscloud.AVInstallation;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.model.bean.BindDeviceTokenRequest;
import com.renmerel.activitys.model.bean.UnbindDeviceTokenRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceTokenRemoteDataSource implements DeviceTokenSource {

    private static DeviceTokenRemoteDataSource INSTANCE;

    private ApiService apiService;
    private Context context;

    /**
     * Later calls return the existing instance and ignore their Context argument, so the first
     * caller decides which Context is held.
     */
    public static DeviceTokenRemoteDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DeviceTokenRemoteDataSource(context);
        }
        return INSTANCE;
    }

    private DeviceTokenRemoteDataSource(Context context) {
        this.context = context;
        apiService = ServiceFactory.create(ApiService.class);
    }

    @Override
    public String getDeviceToken() {
        // Reads the id from the SDK on each call instead of caching it, so it follows the current
        // installation object.
        return AVInstallation.getCurrentInstallation().getInstallationId();
    }

    @Override
    public void unbindDeviceToken(String sessionToken, String userId,
                                  final UnbindDeviceTokenCallback callback) {
        // The request body is built with no arguments. sessionToken and userId travel as separate
        // arguments of the call.
        apiService.unbindDeviceToken(new UnbindDeviceTokenRequest(), sessionToken, userId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            callback.onUnbindSuccess();
                        } else {
                            callback.onUnbindFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        callback.onUnbindFailure();
                    }
                });
    }

    @Override
    public void bindDeviceToken(final String token, final BindDeviceTokenCallback callback) {
        // The token comes from the caller and is wrapped in the request body. This method does not
        // call getDeviceToken itself.
        apiService.bindDeviceToken(new BindDeviceTokenRequest(token))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            callback.onBindSuccess();
                        } else {
                            callback.onBindFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        callback.onBindFailure();
                    }
                });
    }
}
