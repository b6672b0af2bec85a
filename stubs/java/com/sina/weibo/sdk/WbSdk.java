// Stand-in for the Weibo SDK's WbSdk (not served): installs nothing, keeps what it was handed.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    /** The AuthInfo of the last install, or null before any. */
    public static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
