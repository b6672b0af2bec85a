/*
 * Fetches the signed-in user's profile and stores it through UserManager.saveUserProfile. The call
 * is enqueued, so onHandleIntent returns at once and the save happens later in the callback.
 */
package com.renmerel.activitys.service;

import android.app.IntentService;
import android.content.Intent;

import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import app.log.Logger;
import com.renmerel.activitys.util.UserManager;
import com.renmerel.activitys.model.bean.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 同步用户信息
 */
public class SyncUserProfileService extends IntentService {

  private final String logTag = "SyncUserProfileService";

  public SyncUserProfileService() {
    super("SyncUserProfileService");
  }

  @Override protected void onHandleIntent(Intent intent) {
    Call<UserProfile> syncProfileCall = ServiceFactory.create(ApiService.class).getUserProfile();
    syncProfileCall.enqueue(new Callback<UserProfile>() {
      @Override public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
        // Any 2xx code counts as success, for example 200 or 204. Codes such as 304 or 401 are
        // logged, and the stored profile is left unchanged.
        if (response.code() >= 200 && response.code() < 300) {
          UserManager.saveUserProfile(response.body());
          Logger.info(logTag, "------ sync user profile success -------");
        } else {
          Logger.error(logTag, "sync user profile error:" + response.code() + "=>" + response.toString());
        }
      }

      @Override public void onFailure(Call<UserProfile> call, Throwable t) {
        Logger.error(logTag, "sync user profile error:" + t.getMessage());
      }
    });
  }
}
