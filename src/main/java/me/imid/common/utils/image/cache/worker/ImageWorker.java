/*
 * loadImage runs on the main thread: it shows a memory hit at once, or else shows the loading
 * bitmap, records the key in mPending for that view and hands the disk read or processBitmap to a
 * shared pool. The result is posted back to the main looper and applied only if the view still
 * waits for that same key, so a view reused for another image never shows the earlier one.
 */
package me.imid.common.utils.image.cache.worker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.imid.common.utils.image.cache.ImageCache;
import me.imid.common.utils.image.cache.imageType.HttpImage;

/**
 * Loads images into ImageViews off the main thread: memory cache, then disk cache, then
 * processBitmap; the loading image is shown meanwhile. A view that was handed another image since
 * keeps that one.
 */
public abstract class ImageWorker {

	private static final int FADE_IN_TIME = 200;
	/**
	 * Static, so all workers share three threads and at most three loads run at once.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** the image each view is waiting for */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * Shows the image only if it is in the memory cache, else the loading image; starts no load.
	 */
	public void loadImageFromMemCache(HttpImage data, ImageView imageView) {
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(data.getKey());
		synchronized (mPending) {
			// Dropping the entry makes any load still running for this view discard its result.
			mPending.remove(imageView);
		}
		imageView.setImageBitmap(bitmap != null ? bitmap : mLoadingBitmap);
	}

	public void loadImage(final HttpImage data, final ImageView imageView) {
		final String key = data.getKey();
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
		if (bitmap != null) {
			synchronized (mPending) {
				mPending.remove(imageView);
			}
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(mLoadingBitmap);
		// With no URL the loading image stays, and an earlier pending load for the view is
		// cancelled the same way.
		if (data.getUrl() == null || data.getUrl().length() == 0) {
			synchronized (mPending) {
				mPending.remove(imageView);
			}
			return;
		}
		synchronized (mPending) {
			mPending.put(imageView, key);
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap result = mImageCache == null ? null : mImageCache.getBitmapFromDiskCache(key);
				if (result == null) {
					result = processBitmap(data);
					if (result != null && mImageCache != null) {
						mImageCache.addBitmapToCache(key, result);
					}
				}
				final Bitmap loaded = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mPending) {
							// Fails when a later loadImage replaced the key or
							// loadImageFromMemCache removed it; a key requested twice for one view
							// runs two loads, and only the first to finish is applied.
							if (!key.equals(mPending.get(imageView))) {
								return;
							}
							mPending.remove(imageView);
						}
						// On failure the entry is still cleared and the loading image stays.
						if (loaded != null) {
							setImageBitmap(imageView, loaded);
						}
					}
				});
			}
		});
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			// Fades in from transparent, not from the loading image, over 200 ms.
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(imageView.getResources(), bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Makes the bitmap for the image (a download, for example); runs off the main thread. Null when
	 * it can't be had.
	 */
	protected abstract Bitmap processBitmap(HttpImage data);
}
