// Stand-in for the ad SDK's NetTask: no network; an ad request answers "no ad", tracking links are only kept (SENT).
package com.evtatia.advertising.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetTask {
    /** The response to every ad request: a code other than 1, which the SDK reads as no ad. */
    public static final String NO_AD = "{\"code\":0}";
    /** Every tracking link handed to sendMsg, in order. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    public static void getAdvertising(Context context, int width, int height, int density, String appId, String adsClientId, String sessionCookie, String userAgent, AsynDataLoader.HttpCallback callback) {
        callback.request(204, NO_AD);
    }

    public static void sendMsg(List<String> links) {
        if (links != null) for (String link : links) sendMsg(link);
    }

    public static void sendMsg(String link) {
        if (link != null) SENT.add(link);
    }
}
