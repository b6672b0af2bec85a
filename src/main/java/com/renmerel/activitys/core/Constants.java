/*
 * Constants shared by the core code: two web addresses opened by the in-app browser, and two
 * shared header items.
 */
package com.renmerel.activitys.core;

import com.renmerel.activitys.core.model.Post;

/**
 * Values shared across the core code.
 */
public final class Constants {

    /** Header items put into a lab question list before the answered and the unanswered questions. */
    /** The app's own web page (the host JsBridge trusts): the browser gives it the app's user agent. */
    public static final String DEFAULT_URL = "https://webapp.example/";
    /** The sign-up page; the browser returns to the login screen with the new account's code. */
    public static final String SIGN_UP_URL = "https://sso.portal.example/auth/register/";

    /**
     * Both are made once at class load with nothing set. Every list that includes them holds these
     * same two instances.
     */
    public static final Post ANSWERED_HEADER = new Post();
    public static final Post UNANSWERED_HEADER = new Post();

    private Constants() {
    }
}
