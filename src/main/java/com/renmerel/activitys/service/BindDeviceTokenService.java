/*
 * Registers the LeanCloud installation id with the server as this user's device token, until one
 * attempt succeeds. onHandleIntent first requires a stored user_token, then skips the work if the
 * is_device_token_bind preference is already true. Otherwise it reads the installation id and
 * bindDeviceToken posts it asynchronously. Only a successful response sets the flag, so failed
 * attempts run again on the next start.
 */
package com.renmerel.activitys.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.avos.avoscloud.AVInstallation;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import app.log.Logger;
import com.renmerel.activitys.util.PreferenceHelper;
import com.renmerel.activitys.model.bean.BindDeviceTokenRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定用户和推送的 device token
 */
public class BindDeviceTokenService extends IntentService {

  private final String logTag = "BindDeviceTokenService";

  public BindDeviceTokenService() {
    super("BindDeviceTokenService");
  }

  private void bindDeviceToken(String deviceToken) {
    Call<Void> bindDeviceTokenCall =
        ServiceFactory.create(ApiService.class)
            .bindDeviceToken(new BindDeviceTokenRequest(deviceToken));
    // enqueue returns at once; the callback runs after onHandleIntent has returned and touches
    // only preferences and logs.
    bindDeviceTokenCall.enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
          Logger.error(logTag, "bind device token success");
          // The only place the bound flag is set; both failure paths leave it false.
          PreferenceHelper.getInstance().put("is_device_token_bind", true);
        } else {
          logBindError(response.code() + "=>" + response.toString());
        }
      }

      @Override public void onFailure(Call<Void> call, Throwable t) {
        logBindError(t.getMessage());
      }
    });
  }

  private void logBindError(String errorMsg) {
    Logger.error(logTag, "bind device token error:" + errorMsg);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String accessToken = (String) PreferenceHelper.getInstance().get("user_token", "");

    if (TextUtils.isEmpty(accessToken)) {
      logBindError("access token is null");
    } else {
      boolean isDeviceTokenBind =
          (Boolean) PreferenceHelper.getInstance().get("is_device_token_bind", false);

      if (isDeviceTokenBind) {
        Logger.info(logTag, "do not need to bind again");
      } else {
        String deviceToken = AVInstallation.getCurrentInstallation().getInstallationId();
        // Both an empty id and the literal "0" are treated as missing, and nothing is sent.
        if (TextUtils.isEmpty(deviceToken) || TextUtils.equals("0", deviceToken)) {
          logBindError("device token is null");
        } else {
          bindDeviceToken(deviceToken);
        }
      }
    }
  }
}
