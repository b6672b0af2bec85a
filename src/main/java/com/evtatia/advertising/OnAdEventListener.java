/*
 * Callbacks for a shown ad: success, failure, a click with its link, and closing.
 */
package com.evtatia.advertising;

public interface OnAdEventListener {
	public void onShowSuccess();
	public void onShowFailed();
	public void onAdClick(String link);
	public void onAdClosed();
}
