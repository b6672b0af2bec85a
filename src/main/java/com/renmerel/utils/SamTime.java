/*
 * Formats the current time to the minute in the device's default locale and time zone, e.g.
 * "2013-10-18 16:18".
 */
package com.renmerel.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SamTime {

	/**
	 * The time now, as the "last loaded" text stores it.
	 */
	public static String getNowTime(Context context) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}
}
