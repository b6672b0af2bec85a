/*
 * Each get queues one load on a pool of three threads. A load reads the cached file if there is
 * one; otherwise it downloads the bytes, optionally writes them to that file, and decodes them,
 * scaled down by a power of two when a target size was set. A finished bitmap is posted to a
 * main-thread Handler and delivered only if the pool it ran on is still the current one.
 * shutdownImageLoad swaps in a fresh pool, so loads already queued or running deliver nothing. The
 * callback is read on the main thread when each result arrives.
 */
package com.renmerel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads list images in the background: from the file in the image folder when it is there, else
 * from its URL (kept in that file when saveToFile). Each image is handed to the callback on the
 * main thread with the list position it was asked for.
 */
public class ImageTask {

	public interface ImageTaskCallback {
		public void imageLoaded(int position, Bitmap imageDrawable);
	}

	private final int width;
	private final int height;
	private final boolean saveToFile;
	/**
	 * Replaced by shutdownImageLoad. Each task remembers the pool it was queued on and compares it
	 * with this field before delivering.
	 */
	private volatile ExecutorService executor = newExecutor();
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread calls get.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageTaskCallback callback;

	public ImageTask() {
		this(true);
	}

	public ImageTask(boolean saveToFile) {
		this(0, 0, saveToFile);
	}

	/**
	 * width and height: the size the images are shown at, in pixels (0: full size).
	 */
	public ImageTask(int width, int height, boolean saveToFile) {
		this.width = width;
		this.height = height;
		this.saveToFile = saveToFile;
	}

	public void setImageTaskCallback(ImageTaskCallback callback) {
		this.callback = callback;
	}

	public synchronized void get(final int position, final String folder, final String fileName, final String url) {
		// Captured per call, so the identity check at delivery shows whether a shutdown has
		// happened since this load was queued.
		final ExecutorService current = executor;
		current.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(new File(folder, fileName), url);
				// shutdownNow interrupts running workers, and an interrupted load posts nothing. A
				// null bitmap, from a failed download or data that cannot be decoded, is never
				// delivered.
				if (bitmap != null && !Thread.currentThread().isInterrupted()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Checked again on the main thread because a shutdown can come after
							// the post but before it runs.
							if (callback != null && current == executor) {
								callback.imageLoaded(position, bitmap);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Drops the loads not yet done (their positions belong to a list that is being replaced).
	 */
	public synchronized void shutdownImageLoad() {
		// shutdownNow drops the queued tasks and interrupts the running ones; the new pool serves
		// every later get.
		executor.shutdownNow();
		executor = newExecutor();
	}

	/** three loading threads, which end when idle */
	private static ExecutorService newExecutor() {
		// Core and maximum are both 3, so extra requests wait in the unbounded queue.
		// allowCoreThreadTimeOut lets all three threads exit after 30 s idle.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	private Bitmap load(File file, String url) {
		// A file already in the folder wins over the URL, so a saved image is never downloaded
		// again.
		if (file.isFile()) {
			return decode(file.getAbsolutePath(), null);
		}
		byte[] bytes = download(url);
		if (bytes == null) {
			return null;
		}
		if (saveToFile) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(bytes);
				out.close();
			} catch (IOException e) {
				// A failed write removes the partial file, so the next load downloads again
				// instead of decoding a broken file.
				file.delete();
			}
		}
		return decode(null, bytes);
	}

	private Bitmap decode(String path, byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			// The first pass reads only the dimensions into options and allocates no pixels.
			options.inJustDecodeBounds = true;
			if (path != null) {
				BitmapFactory.decodeFile(path, options);
			} else {
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			}
			int sample = 1;
			// Doubles the sample while one more halving still meets both targets. Example:
			// 1600x1200 for 300x200: 800x600 and 400x300 fit, but 200x150 does not, so the sample
			// is 4 and the bitmap is 400x300.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return path != null ? BitmapFactory.decodeFile(path, options)
				: BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	private static byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
