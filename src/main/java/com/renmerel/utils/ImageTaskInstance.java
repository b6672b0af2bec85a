/*
 * Converts dp sizes to pixels for ImageTask, truncating fractions. Example: 100 x 80 dp at density
 * 1.5 gives 150 x 120 px.
 */
package com.renmerel.utils;

import android.app.Activity;

public class ImageTaskInstance {

	/**
	 * An ImageTask for images shown at width x height dp on this activity's screen.
	 */
	public static ImageTask get(Activity activity, int width, int height, boolean saveToFile) {
		float density = activity.getResources().getDisplayMetrics().density;
		return new ImageTask((int) (width * density), (int) (height * density), saveToFile);
	}
}
