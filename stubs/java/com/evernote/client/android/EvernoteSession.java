// Stand-in for com.evernote.client.android.EvernoteSession: authenticate signs in with the token a test set, else stays signed out (a cancel).
package com.evernote.client.android;

import android.app.Activity;

public class EvernoteSession {
    /** Set by a test: the token the next sign-in yields. */
    public static String grantedToken;
    private static final EvernoteSession INSTANCE = new EvernoteSession();

    private final EvernoteClientFactory clientFactory = new EvernoteClientFactory();
    private String authToken;

    public static EvernoteSession getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return authToken != null;
    }

    /**
     * The real session opens the Evernote sign-in screen and learns the result later; here no
     * screen opens and the token is set at once, or left unset.
     */
    public void authenticate(Activity activity) {
        if (grantedToken != null) {
            authToken = grantedToken;
        }
    }

    public EvernoteClientFactory getEvernoteClientFactory() {
        return clientFactory;
    }
}
