/*
 * The ImageWorker step that turns an HttpImage into a Bitmap on a worker thread: it downloads the
 * whole body into memory, reads only the image's bounds, picks a power-of-two subsample for the
 * target size, then decodes again at that scale.
 */
package me.imid.common.utils.image.cache.worker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.imid.common.utils.image.cache.imageType.HttpImage;

/**
 * Downloads the image of an HttpImage and decodes it no larger than needed for its size.
 */
public class ImageFetcher extends ImageWorker {

	@Override
	protected Bitmap processBitmap(HttpImage data) {
		byte[] bytes = download(data.getUrl());
		if (bytes == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass fills outWidth and outHeight without allocating pixels; for bytes that are no
		// image they are -1, the loop never runs, and the second decode gives null.
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = calculateInSampleSize(options, data.getWidth(), data.getHeight());
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/**
	 * The largest power of two that keeps both sides at least the requested size.
	 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Example: 1600x1200 for 300x200 passes at 2 (800x600) and 4 (400x300) but not 8 (200
			// < 300), giving 4; a size of zero or less keeps 1.
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	private static byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after 15 seconds, and any status but 200 gives null.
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
