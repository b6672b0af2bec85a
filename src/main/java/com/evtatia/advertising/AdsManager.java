package com.evtatia.advertising;

import android.app.Activity;
import android.view.ViewGroup;

import com.evtatia.advertising.until.InLog;
import com.evtatia.advertising.view.ViewManager;

/**
 * Static entry points for showing and closing ads. Show calls catch every Throwable and report
 * failure through the listener.
 */
public class AdsManager {
	
	/**
	 * Show banner advertising.
	 * @param activity
	 * @param bannerSize
	 * @param intervalTime
	 * @param appId
	 * @param adsClientId
	 * @param sessionCookie
	 * @param userAgent
	 * @param onAdEventListener 
	 */
	public static void showBannerAds(Activity activity, AdBannerSize bannerSize, int intervalTime, String appId, String adsClientId, String sessionCookie, String userAgent, OnAdEventListener onAdEventListener) {
		try {
			ViewManager viewManager = ViewManager.newInstance(activity);
			viewManager.showBannerAds(activity, null, bannerSize, intervalTime, appId, adsClientId, sessionCookie, userAgent, onAdEventListener);

		} catch (Throwable e) {
			InLog.e("Advertising", "show banner ads error", e);
			// The listener is called without a null check, so callers must pass one.
			onAdEventListener.onShowFailed();
		}
	}
	
	/**
	 * Close banner ads
	 * @param activity
	 */
	public static void closeBannerAds(Activity activity){
		// Closing passes a null activity to the factory; only the show paths hand one over.
		ViewManager viewManager = ViewManager.newInstance(null);
		viewManager.closeBannerAds(activity);
	}
	
	
	/**
	 * Show table plaque advertising. 
	 * @param activity
	 * @param tableSize
	 * @param appId
	 * @param adsClientId
	 * @param sessionCookie
	 * @param userAgent
	 * @param onAdEventListener
	 */
	public static void showTablePlaqueAds(Activity activity, AdsTablePlaqueSize tableSize, String appId, String adsClientId, String sessionCookie, String userAgent, OnAdEventListener onAdEventListener) {
		try {
			ViewManager viewManager = ViewManager.newInstance(activity);
			viewManager.showTablePlaqueAds(activity, tableSize, appId, adsClientId, sessionCookie, userAgent, onAdEventListener);
		} catch (Throwable e) {
			InLog.e("Advertising", "show table plaque ads error", e);
			onAdEventListener.onShowFailed();
		}
	}
	
	public static void closeTablePlaqueAds(Activity activity){
		ViewManager viewManager = ViewManager.newInstance(null);
		viewManager.closeTablePlaqueAds(activity);
		
	}
	

	/**
	 * Show opening screen advertising.
	 * @param activity
	 * @param parentView
	 * @param autoRotate
	 * @param appId
	 * @param adsClientId
	 * @param sessionCookie
	 * @param userAgent
	 * @param onAdEventListener
	 */
	public static void showOpeningScreenAds(Activity activity, ViewGroup parentView, boolean autoRotate, String appId, String adsClientId, String sessionCookie, String userAgent, OnAdEventListener onAdEventListener) {
		try {
			ViewManager viewManager = ViewManager.newInstance(activity);
			viewManager.showOpeningScreenAds(activity, parentView, autoRotate, false, appId, adsClientId, sessionCookie, userAgent, onAdEventListener);
		} catch (Throwable e) {
			InLog.e("Advertising", "show opening screen ads error", e);
			onAdEventListener.onShowFailed();
		}
	}
	
	/**
	 * Close the opening screen advertising.
	 * @param activity
	 */
	public static void closeOpeningScreenAds(Activity activity){
		ViewManager viewManager = ViewManager.newInstance(null);
		viewManager.closeOpeningScreenAds(activity);

	}
	
	/**
	 * Set debug mode.
	 * @param enable if true show the debug log output. 
	 */
	public static void setDebugMode(boolean enable) {
		InLog.setDebugMode(enable);
	}
}
