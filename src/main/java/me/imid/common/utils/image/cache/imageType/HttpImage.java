/*
 * Value holder for a URL and a target size; getKey joins them, so url "u" at 100 by 80 becomes
 * "u_100x80" and each size of one URL is cached apart.
 */
package me.imid.common.utils.image.cache.imageType;

/**
 * An image at a URL, to be shown at the given size in pixels; the cache key is the URL plus the size.
 */
public class HttpImage {

	private final String mUrl;
	private final int mWidth;
	private final int mHeight;

	public HttpImage(String url, int width, int height) {
		mUrl = url;
		mWidth = width;
		mHeight = height;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public String getKey() {
		return mUrl + "_" + mWidth + "x" + mHeight;
	}
}
