/*
 * Declares the account operations the app relies on: password and access-token login, third-party
 * binding and token exchange, profile fetch, sync and update, app-version and privacy-policy
 * checks, session clearing and login-state queries. Results come back in several forms: plain
 * values, LiveData streams, an Rx Single for subscribed topics and a Completable for profile
 * updates.
 */
package com.renmerel.activitys.core.account;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ProfileList;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface UserRepository {
    boolean hasThirdPartyBinding();

    Long getUserId();

    void refreshProfile();

    void checkAppVersion();

    boolean checkPrivacyPolicy();

    LiveData<Long> loadDailyDigest();

    void loginWithPassword(String authCode, String path);

    void exchangeThirdPartyToken(ThirdPartyOAuthEntity oauth);

    Profile getProfile();

    void clearSession();

    /**
     * The stream is mutable, so a holder can push a new user id into it as well as observe it.
     */
    MutableLiveData<Long> observeLoggedUserId();

    LiveData<Boolean> observeLoggedIn();

    void loginWithAccessToken(String uuid);

    Single<List<String>> getSubscribedTopics();

    MutableLiveData<Long> getUserProfile();

    boolean isLoggedIn();

    boolean isSignedIn();

    /**
     * The Completable completes or errors once the update finishes.
     */
    Completable updateProfile(ProfileList.Profile2 profile);

    /**
     * Syncs the signed-in user's profile from the server; a failure throws.
     */
    void syncProfile();

}
