package me.imid.common.utils;

import android.util.TypedValue;

import me.imid.common.data.AppData;

public class CommonUtils {

	/**
	 * Converts a size in dp to pixels on this device's screen, rounded to the nearest pixel.
	 */
	public static int convertDimenToPix(float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				AppData.getContext().getResources().getDisplayMetrics()));
	}
}
