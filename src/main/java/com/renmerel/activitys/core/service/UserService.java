/*
 * Wraps UserRepository for sign-in and profile reads, turning its blocking calls into Rx types.
 * Nothing runs until the returned Single or Completable is subscribed, and any exception from the
 * repository reaches the subscriber as an error.
 */
package com.renmerel.activitys.core.service;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The signed-in user for the older screens: signs in by email and password or by a third-party
 * token, and gives the current user, over the app's account repository.
 */
public class UserService {

    private final UserRepository repository;

    public UserService(UserRepository repository) {
        this.repository = repository;
    }

    /** Signs in with the account's email and password; emits the signed-in user's profile. */
    public Single<Profile> login(String email, String password) {
        // The profile is read only after loginWithPassword returns, so a failed sign-in ends in
        // onError and never reaches getProfile.
        return Single.fromCallable(() -> {
            repository.loginWithPassword(email, password);
            return repository.getProfile();
        });
    }

    /** Signs in with a Weibo or WeChat token. */
    public Completable loginWithOAuth(ThirdPartyOAuthEntity entity) {
        return Completable.fromAction(() -> repository.exchangeThirdPartyToken(entity));
    }

    /** The signed-in user's profile, or null when no one is signed in. */
    public Profile getCurrentUser() {
        // Not deferred: this runs on the caller's thread at once.
        return repository.getProfile();
    }
}
