/*
 * Declares account operations. The synchronous ones read or store the token, user id, profile and
 * login state. Profile fetch, profile update and avatar upload are asynchronous and report back
 * through one of three callback interfaces, each with onError and onSuccess.
 */
package com.renmerel.activitys.model.source.account;

import com.renmerel.activitys.model.bean.UserProfile;

import java.io.File;

public interface AccountDataSource {
    String getAccessToken();

    String getUserId();

    UserProfile getUserProfile();

    boolean isLoggedIn();

    void logout();

    void requestUserProfile(String url, UserProfileRequestCallback callback);

    void saveAccessToken(String accessToken);

    void saveUserProfile(UserProfile userProfile);

    void syncAvatarUrl(String avatarUrl);

    void syncUserProfile(UserProfile userProfile);

    void updateProfile(String json, UpdateProfileCallback callback);

    void uploadAvatar(File file, UploadAvatarCallback callback);

    /**
     * In the shown implementation, each request ends in either onError or onSuccess. A non-2xx
     * reply counts as an error.
     */
    interface UpdateProfileCallback {
        void onError();
        void onSuccess(UserProfile userProfile);
    }

    interface UploadAvatarCallback {
        void onError();
        void onSuccess(String avatarUrl);
    }

    interface UserProfileRequestCallback {
        void onError();
        void onSuccess(UserProfile userProfile);
    }
}
