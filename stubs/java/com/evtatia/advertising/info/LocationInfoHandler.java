// Stand-in for the ad SDK's LocationInfoHandler: answers its callback at once with no location.
package com.evtatia.advertising.info;

import android.content.Context;

public class LocationInfoHandler {
    private static final LocationInfoHandler INSTANCE = new LocationInfoHandler();

    public static LocationInfoHandler newInstance(Context context) {
        return INSTANCE;
    }

    public void getLocation(GetLocationCallBack callBack) {
        callBack.location(null, null);
    }

    public interface GetLocationCallBack {
        void location(String lat, String lon);
    }
}
