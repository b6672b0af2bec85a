/*
 * Implements the account source with one lazily created shared instance. Synchronous reads and
 * writes go to UserManager, except the token, which is kept in PreferenceHelper under
 * "user_token". Profile fetch, profile update and avatar upload use a single Retrofit ApiService
 * and are enqueued asynchronously. A transport failure or a non-2xx reply becomes
 * callback.onError(). A successful reply becomes onSuccess with the body, or with the avatar URL
 * for uploads. saveUserProfile and syncUserProfile both store through UserManager.saveUserProfile.
 */
package com.renmerel.activitys.model.source.account;

import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.util.PreferenceHelper;
import com.renmerel.activitys.util.UserManager;
import com.renmerel.activitys.model.bean.UploadAvatarResponse;
import com.renmerel.activitys.model.bean.UserProfile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountDataSourceImpl implements AccountDataSource {
    private static AccountDataSourceImpl INSTANCE;

    private ApiService apiService = ServiceFactory.create(ApiService.class);

    private AccountDataSourceImpl() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AccountDataSourceImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountDataSourceImpl();
        }
        return INSTANCE;
    }

    @Override
    public String getAccessToken() {
        // Returns the empty string when no token has been saved. The cast relies on
        // saveAccessToken having stored a String under the same key.
        return (String) PreferenceHelper.getInstance().get("user_token", "");
    }

    @Override
    public String getUserId() {
        // The numeric id is turned into its decimal text, e.g. 42 becomes "42".
        return Long.toString(UserManager.getUserId());
    }

    @Override
    public UserProfile getUserProfile() {
        // Builds a fresh UserProfile on every call from the values UserManager holds. Any field
        // not copied here stays at its default.
        UserProfile userProfile = new UserProfile();
        userProfile.setNickname(UserManager.getNickname());
        userProfile.setAvatarLlink(UserManager.getAvatarLink());
        userProfile.setPosition(UserManager.getPosition());
        userProfile.setCompany(UserManager.getCompany());
        userProfile.setBadge(UserManager.getBadge());
        userProfile.setRealName(UserManager.getRealName());
        userProfile.setPhoneNumber(UserManager.getPhoneNumber());
        return userProfile;
    }

    @Override
    public boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    @Override
    public void logout() {
        UserManager.logout();
    }

    @Override
    public void requestUserProfile(String url, final UserProfileRequestCallback callback) {
        // onResponse runs for any HTTP reply, so the status is checked there, while onFailure
        // covers I/O errors only.
        apiService.getUserProfile(url).enqueue(new Callback<UserProfile>() {
            @Override
            public void onFailure(Call<UserProfile> call, Throwable throwable) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void saveAccessToken(String accessToken) {
        PreferenceHelper.getInstance().put("user_token", accessToken);
    }

    @Override
    public void saveUserProfile(UserProfile userProfile) {
        UserManager.saveUserProfile(userProfile);
    }

    @Override
    public void syncAvatarUrl(String url) {
        UserManager.saveAvatarLink(url);
    }

    @Override
    public void syncUserProfile(UserProfile userProfile) {
        UserManager.saveUserProfile(userProfile);
    }

    @Override
    public void updateProfile(String json, final UpdateProfileCallback callback) {
        // Removes the first "/" found anywhere in the stored path. For "/user/edit" that is the
        // leading one, giving "user/edit", so joining it to a base ending in "/" yields one slash.
        String path = UserManager.getUpdateProfilePath().replaceFirst("/", "");
        // The JSON string is sent as given with an application/json content type and is not parsed
        // here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        apiService.updateProfile("https://sso.account.example/" + path, body).enqueue(new Callback<UserProfile>() {
            @Override
            public void onFailure(Call<UserProfile> call, Throwable throwable) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void uploadAvatar(File file, final UploadAvatarCallback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Wraps the file as a multipart part under the form field "avatar", keeping the file's own
        // name. OkHttp reads the file when the request is written, not at this point.
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestBody);
        apiService.uploadAvatar(body).enqueue(new Callback<UploadAvatarResponse>() {
            @Override
            public void onFailure(Call<UploadAvatarResponse> call, Throwable throwable) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<UploadAvatarResponse> call, Response<UploadAvatarResponse> response) {
                if (response.isSuccessful()) {
                    // Only the avatar URL from the reply body is passed on, not the whole
                    // response.
                    callback.onSuccess(response.body().getAvatar());
                } else {
                    callback.onError();
                }
            }
        });
    }
}
