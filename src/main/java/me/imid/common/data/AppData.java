/*
 * Static holder for one Context, filled by init; getContext returns null until init has run.
 */
package me.imid.common.data;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (adapters, data helpers).
 * The Application sets it in its onCreate.
 */
public class AppData {

	private static Context sContext;

	public static void init(Context context) {
		// Keeping the application context, not the one passed, means no Activity is held by this
		// static.
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
