package com.renmerel.activitys.util;

import com.renmerel.activitys.model.bean.UserProfile;

/**
 * The signed-in user's profile as stored in the app's settings.
 */
public final class UserManager {

    private UserManager() {
    }

    public static String getEmail() {
        return (String) PreferenceHelper.getInstance().get("user_email", "");
    }

    public static String getNickname() {
        return (String) PreferenceHelper.getInstance().get("user_nickname", "");
    }

    public static void saveUserProfile(UserProfile userProfile) {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        helper.put("user_email", userProfile.getEmail());
        helper.put("user_nickname", userProfile.getNickname());
        helper.put("user_avatar", userProfile.getAvatarLlink());
    }
}
