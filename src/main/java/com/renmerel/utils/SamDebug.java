/*
 * Writes debug-level log lines. String.valueOf turns a null message into the text "null" before it
 * is logged.
 */
package com.renmerel.utils;

import android.util.Log;

/**
 * Debug output of the old screens, to the log under one tag.
 */
public class SamDebug {

	private static final String TAG = "SamDebug";

	public static void println(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
