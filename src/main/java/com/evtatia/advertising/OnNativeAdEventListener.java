/*
 * Receives getNativeAdInfo's result: a filled NativeAd, or a failure call.
 */
package com.evtatia.advertising;

public interface OnNativeAdEventListener {

	public void nativeAdShowSucess(NativeAdInfo.NativeAd nativeAd);
	public void nativeAdShowFailed();
}
