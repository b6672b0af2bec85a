package com.renmerel.activitys.core.account;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.o;

import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ProfileList;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;

import f.a.b0;

import java.util.List;

/**
 * Account session, profile and third-party binding operations.
 */
public interface UserRepository {
    boolean hasThirdPartyBinding();

    /**
     * Returns a boxed Long, so callers must allow for null.
     */
    Long getUserId();

    void refreshProfile();

    void checkAppVersion();

    boolean checkPrivacyPolicy();

    LiveData<Long> loadDailyDigest();

    void fetchGrantCode(String authCode, String path);

    void exchangeThirdPartyToken(ThirdPartyOAuthEntity oauth);

    Profile getProfile();

    /**
     * Ends the current session.
     */
    void clearSession();

    o<Long> observeLoggedUserId();

    LiveData<Boolean> observeLoggedIn();

    void loadSelfClapStats(String uuid);

    b0<List<String>> getSubscribedTopics();

    o<Long> getUserProfile();

    boolean isSyncEnabled();

    boolean isNotificationEnabled();

    f.a.b authenticate(ProfileList.Profile2 profile);

    /**
     * Clears stored user data.
     */
    void clearUserData();

}
