/*
 * Reads and writes the user's profile as separate PreferenceHelper keys: string fields through get
 * with an empty default, and the id as a long. saveUserProfile writes each field under its own
 * key. logout blanks the token and removes every key in PROFILE_KEYS. No method here stores a
 * token; isLoggedIn only reads one.
 */
package com.renmerel.activitys.util;

import com.renmerel.activitys.model.bean.UserProfile;

/**
 * The signed-in user's profile as stored in the app's settings; signed in means a token is stored.
 */
public final class UserManager {

    /**
     * The keys logout removes. A new profile key has to be added here as well, or it would outlive
     * a sign-out.
     */
    private static final String[] PROFILE_KEYS = {"user_id", "user_email", "user_nickname", "user_avatar",
            "user_position", "user_company", "user_badge", "user_real_name", "user_phone", "user_resource_uri"};

    private UserManager() {
    }

    private static String get(String key) {
        // The "" default makes get read a string, so the cast holds only while each key stores a
        // string.
        return (String) PreferenceHelper.getInstance().get(key, "");
    }

    public static long getUserId() {
        // The 0L default makes get read a long, so user_id has to be stored as a Long; an Integer
        // stored there would throw ClassCastException.
        return (Long) PreferenceHelper.getInstance().get("user_id", 0L);
    }

    public static String getEmail() {
        return get("user_email");
    }

    public static String getNickname() {
        return get("user_nickname");
    }

    public static String getAvatarLink() {
        return get("user_avatar");
    }

    public static String getPosition() {
        return get("user_position");
    }

    public static String getCompany() {
        return get("user_company");
    }

    public static String getBadge() {
        return get("user_badge");
    }

    public static String getRealName() {
        return get("user_real_name");
    }

    public static String getPhoneNumber() {
        return get("user_phone");
    }

    /** The path of the signed-in user's profile on the server (its resource uri). */
    public static String getUpdateProfilePath() {
        return get("user_resource_uri");
    }

    public static boolean isLoggedIn() {
        // A token blanked by logout counts as signed out, just like a token that was never stored.
        return !get("user_token").isEmpty();
    }

    public static void saveAvatarLink(String avatarLink) {
        PreferenceHelper.getInstance().put("user_avatar", avatarLink);
    }

    public static void saveUserProfile(UserProfile userProfile) {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        // put picks each stored type from the value's class, and a null field stores null, which
        // removes that key.
        helper.put("user_id", userProfile.getUserId());
        helper.put("user_email", userProfile.getEmail());
        helper.put("user_nickname", userProfile.getNickname());
        helper.put("user_avatar", userProfile.getAvatarLlink());
        helper.put("user_position", userProfile.getPosition());
        helper.put("user_company", userProfile.getCompany());
        helper.put("user_badge", userProfile.getBadge());
        helper.put("user_real_name", userProfile.getRealName());
        helper.put("user_phone", userProfile.getPhoneNumber());
        helper.put("user_resource_uri", userProfile.getResourceUri());
    }

    /** Forgets the token and the stored profile. */
    public static void logout() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        // The token is blanked rather than removed; either way, isLoggedIn reads it as empty.
        helper.put("user_token", "");
        for (String key : PROFILE_KEYS) {
            helper.remove(key);
        }
    }
}
