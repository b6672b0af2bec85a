/*
 * Wraps android.util.Log's debug and error calls so each class logs under a tag fixed when its
 * MyLog is made.
 */
package me.imid.common.utils;

import android.util.Log;

/**
 * Logger tagged with the simple name of the class that owns it.
 */
public class MyLog {

	private final String mTag;

	public MyLog(Class<?> cls) {
		mTag = cls.getSimpleName();
	}

	public void d(String msg) {
		Log.d(mTag, msg);
	}

	public void e(String msg) {
		Log.e(mTag, msg);
	}
}
