/*
 * Fetches one native ad through NetTask, turns the JSON reply into a NativeAd with Gson and hands
 * it to the listener, or reports failure. A NativeAd later sends its monitor links or its click
 * link back through NetTask on demand.
 */
package com.evtatia.advertising;

import android.content.Context;

import com.google.gson.Gson;
import com.evtatia.advertising.entity.NativeAdsInfo;
import com.evtatia.advertising.net.AsynDataLoader;
import com.evtatia.advertising.net.NetTask;
import com.evtatia.advertising.until.InLog;

import java.util.List;

public class NativeAdInfo {
	/**
	 * Returns null unless the parsed reply has code 1; a parse error, or a null result that makes
	 * the code check throw, is logged and also yields null.
	 */
	private static NativeAdsInfo parseAdsInfo(String json){
		NativeAdsInfo adsInfo = null;
		try {
			Gson gson = new Gson();
			adsInfo = gson.fromJson(json, NativeAdsInfo.class);
			if (adsInfo.code != 1) {
				return null;
			}
			return adsInfo;
		} catch (Throwable e) {
			InLog.e("Advertising","native ad json to model error");
			return null;
		}
	}
	
	
	public void getNativeAdInfo(Context context, int width, int height, int density, final String appId, final String adsClientID, final String sessionCookie,final String userAgent, final OnNativeAdEventListener onNativeAdEventListener){
		NetTask.getAdvertising(context, width, height, density, appId, adsClientID, sessionCookie,userAgent, new AsynDataLoader.HttpCallback() {

			@Override
			public void request(int code, String json) {
				NativeAdsInfo adsInfo = parseAdsInfo(json);
				if (adsInfo != null) {
				    // NativeAd is an inner class, so it is created against this NativeAdInfo, and
				    // its private fields are set directly from here; icon link and object stay
				    // null on this path.
				    NativeAd nativeAd = new NativeAd();
				    nativeAd.title = adsInfo.ad.title;
					nativeAd.text = adsInfo.ad.txt;
				    nativeAd.buttonTitle = adsInfo.ad.button;
					nativeAd.clickLink = adsInfo.ad.link;
					nativeAd.imageLink = adsInfo.ad.img;
					nativeAd.monLinks = adsInfo.ad.mon_links;
					nativeAd.iconLink = null;
					nativeAd.object = null;
					onNativeAdEventListener.nativeAdShowSucess(nativeAd);
				}else {
					onNativeAdEventListener.nativeAdShowFailed();
				}
			}
		});
	}
	
	
	public class NativeAd{
		private String title;
		private String text;
		private String buttonTitle;
		private String clickLink;
		private String imageLink;
		private String iconLink;
		private List<String> monLinks;
		private Object object;
		public String getButtonTitle() {
			return buttonTitle;
		}
		public String getClickLink() {
			return clickLink;
		}
		public String getIconLink() {
			return iconLink;
		}
		public String getImageLink() {
			return imageLink;
		}
		public Object getObject() {
			return object;
		}
		public String getText() {
			return text;
		}
		public String getTitle() {
			return title;
		}
		
		/**
		 * Passes the whole list of monitor links to NetTask in one call.
		 */
		public void sendMonlink(){
			NetTask.sendMsg(this.monLinks);
		}
		
		public void sendClickLink(){
			NetTask.sendMsg(this.clickLink);
		}
		
	}
}
