/*
 * Holds a fixed banner width and height as floats, with two preset sizes. getScale returns width
 * over height, e.g. 320 / 50 = 6.4.
 */
package com.evtatia.advertising;

public class AdBannerSize {
	public static final AdBannerSize SIZE_320x50 = new AdBannerSize(320, 50);
	public static final AdBannerSize SIZE_728x90 = new AdBannerSize(728, 90);
	private float adWidth;
	private float adHeight;
	private float scale;

	public AdBannerSize(float width, float height){
		adWidth = width;
		adHeight = height;
	}
	
	public float getAdHeight() {
		return adHeight;
	}

	public float getAdWidth() {
		return adWidth;
	}

	public float getScale() {
		scale = adWidth / adHeight;
		return scale;
	}

}
