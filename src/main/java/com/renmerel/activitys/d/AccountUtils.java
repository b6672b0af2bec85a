/*
 * Answers whether someone is signed in by asking the app's user repository for a user id.
 */
package com.renmerel.activitys.d;

import com.renmerel.activitys.core.di.AppComponent;

/**
 * The signed-in account for the gen-1 screens, over the app's account repository.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    public static boolean isLoggedIn() {
        return AppComponent.get().userRepository().getUserId() != null;
    }
}
