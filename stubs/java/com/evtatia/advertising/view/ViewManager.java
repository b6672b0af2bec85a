// Stand-in for the ad SDK's ViewManager: shows no ad and reports that to the listener (onShowFailed).
package com.evtatia.advertising.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.evtatia.advertising.AdBannerSize;
import com.evtatia.advertising.AdsTablePlaqueSize;
import com.evtatia.advertising.OnAdEventListener;

public class ViewManager {
    private static final ViewManager INSTANCE = new ViewManager();

    public static ViewManager newInstance(Activity activity) {
        return INSTANCE;
    }

    public void showBannerAds(Activity activity, ViewGroup parentView, AdBannerSize size, int intervalTime, String appId, String adsClientId, String sessionCookie, String userAgent, OnAdEventListener listener) {
        noAd(listener);
    }

    public void showTablePlaqueAds(Activity activity, AdsTablePlaqueSize size, String appId, String adsClientId, String sessionCookie, String userAgent, OnAdEventListener listener) {
        noAd(listener);
    }

    public void showOpeningScreenAds(Activity activity, ViewGroup parentView, boolean autoRotate, boolean fullScreen, String appId, String adsClientId, String sessionCookie, String userAgent, OnAdEventListener listener) {
        noAd(listener);
    }

    public void closeBannerAds(Activity activity) {
    }

    public void closeTablePlaqueAds(Activity activity) {
    }

    public void closeOpeningScreenAds(Activity activity) {
    }

    private static void noAd(OnAdEventListener listener) {
        if (listener != null) listener.onShowFailed();
    }
}
