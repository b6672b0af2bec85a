// Stand-in for com.sina.weibo.sdk.share.WbShareHandler: keeps the last message shared and answers doResultIntent with the result a test set (cancel when none was set).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int FAIL = 2;

    /** The last message handed to shareMessage. */
    public static WeiboMultiMessage lastMessage;
    /** The result doResultIntent reports. */
    public static int nextResult = CANCEL;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * Only records the message; the Weibo SDK hands it on to the Weibo app or web page.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        lastMessage = message;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        if (nextResult == SUCCESS) {
            callback.onWbShareSuccess();
        } else if (nextResult == FAIL) {
            callback.onWbShareFail();
        } else {
            callback.onWbShareCancel();
        }
    }
}
