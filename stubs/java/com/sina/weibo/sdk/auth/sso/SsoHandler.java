// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler: answers authorize at once with the token or error a test set, else with cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    /** Set by a test: the token the next sign-in yields. */
    public static Oauth2AccessToken nextToken;
    /** Set by a test: the error the next sign-in yields, when no token is set. */
    public static WbConnectErrorMessage nextError;
    /** How many times authorize was called. */
    public static int authorizeCount;

    public SsoHandler(Activity activity) {
    }

    /**
     * Answers before returning; the Weibo SDK answers later, when its sign-in screen returns
     * through authorizeCallBack.
     */
    public void authorize(WbAuthListener listener) {
        authorizeCount++;
        if (nextToken != null) {
            listener.onSuccess(nextToken);
        } else if (nextError != null) {
            listener.onFailure(nextError);
        } else {
            listener.cancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize has already answered: nothing is pending here.
    }
}
