/*
 * Static helpers for dp-to-pixel conversion, which reads screen metrics through AppData's context,
 * and for running AsyncTasks in parallel.
 */
package me.imid.common.utils;

import android.os.AsyncTask;
import android.util.TypedValue;

import me.imid.common.data.AppData;

public class CommonUtils {

	/**
	 * Converts a size in dp to pixels on this device's screen, rounded to the nearest pixel.
	 */
	public static int convertDimenToPix(float dp) {
		// Needs AppData.init to have run; 10 dp at density 1.5 gives 15 px, and 1 dp at 2.625
		// rounds to 3.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				AppData.getContext().getResources().getDisplayMetrics()));
	}

	/**
	 * Starts the task on the shared thread pool, so tasks run side by side instead of one after another.
	 */
	@SafeVarargs
	public static <Params> void executeAsyncTask(AsyncTask<Params, ?, ?> task, Params... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
