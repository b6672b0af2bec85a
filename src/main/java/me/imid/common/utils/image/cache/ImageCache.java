/*
 * Two-level bitmap store keyed by strings: an LruCache limited by bitmap byte counts, and one
 * compressed file per key under the cache directory, named by the key's MD5 hex. addBitmapToCache
 * writes both levels and getBitmapFromDiskCache refills memory from a file. The constructor reads
 * AppData's context, so AppData.init must run first.
 */
package me.imid.common.utils.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.imid.common.data.AppData;

/**
 * A memory cache of bitmaps with a disk cache behind it, in a folder of the app's cache directory
 * named after uniqueName.
 */
public class ImageCache {

	public static class ImageCacheParams {
		public String uniqueName;
		/** memory cache size in bytes */
		public int memCacheSize = 4 * 1024 * 1024;
		/**
		 * JPEG holds no alpha channel, so transparency is lost in a disk round trip with this
		 * default.
		 */
		public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		/** 0-100, as for Bitmap.compress */
		public int compressQuality = 70;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private final ImageCacheParams mParams;
	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;

	public ImageCache(String uniqueName) {
		this(new ImageCacheParams(uniqueName));
	}

	public ImageCache(ImageCacheParams params) {
		mParams = params;
		// The limit counts bytes because sizeOf returns getByteCount: with the default 4 MiB, a
		// 500x500 ARGB_8888 bitmap (1,000,000 bytes) takes about a quarter.
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		mDiskCacheDir = new File(AppData.getContext().getCacheDir(), params.uniqueName);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		mMemoryCache.put(key, bitmap);
		File file = getDiskFile(key);
		// An existing file is never rewritten, so the disk keeps the first bitmap added under a
		// key; the directory is made on the first write.
		if (!file.exists() && (mDiskCacheDir.isDirectory() || mDiskCacheDir.mkdirs())) {
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(mParams.compressFormat, mParams.compressQuality, out);
			} catch (IOException e) {
				// The half-written file is removed so a later read doesn't find it.
				file.delete();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}

	/**
	 * Reads the bitmap from disk and puts it back in the memory cache; null when it is not on disk.
	 */
	public Bitmap getBitmapFromDiskCache(String key) {
		if (key == null) {
			return null;
		}
		File file = getDiskFile(key);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	public void clearMemoryCache() {
		mMemoryCache.evictAll();
	}

	/**
	 * Empties the memory cache and deletes the files of the disk cache.
	 */
	public void clearCaches() {
		clearMemoryCache();
		// listFiles gives null when the directory was never made; the directory itself is kept.
		File[] files = mDiskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private File getDiskFile(String key) {
		return new File(mDiskCacheDir, hashKey(key));
	}

	private static String hashKey(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// Padding to 32 hex digits keeps leading zero bytes that BigInteger's own hex form
			// would drop, so every name has 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		} catch (IOException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
