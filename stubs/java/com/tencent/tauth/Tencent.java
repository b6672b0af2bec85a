// Stand-in for com.tencent.tauth.Tencent: keeps the last share handed in and answers its listener at once with what a test set (a UiError, any other object for complete), else with cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** The parameters of the last shareToQzone or publishToQzone call. */
    public static Bundle lastParams;
    /** Set by a test: the answer the next share gets. */
    public static Object nextAnswer;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        // The QQ SDK opens QQ and answers later through onActivityResultData; here the listener is
        // answered at once.
        answer(params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false; // shares are answered when made: nothing is pending
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void answer(Bundle params, IUiListener listener) {
        lastParams = params;
        if (listener == null) {
            return;
        }
        Object answer = nextAnswer;
        if (answer instanceof UiError) {
            listener.onError((UiError) answer);
        } else if (answer != null) {
            listener.onComplete(answer);
        } else {
            listener.onCancel();
        }
    }
}
