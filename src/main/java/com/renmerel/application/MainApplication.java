/*
 * Initialises AppData with itself at startup and serves resources that the older screens share.
 * The colours come from Resources, and the tip bitmaps come through
 * GeneralMemoryCache.decodeBitmap.
 */
package com.renmerel.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.renmerel.activitys.R;

import java.util.HashSet;

import me.imid.common.data.AppData;
import me.imid.common.utils.image.cache.GeneralMemoryCache;

/**
 * The Application of the oldest screens: the text colours and tip icons their lists share. Its code
 * casts getApplication() and AppData.getContext() to this class, so the app's Application has to be
 * (or extend) it for them to run.
 */
public class MainApplication extends Application {

	/** the category names whose lists were refreshed from the server since the start */
	public static final HashSet<String> SREFRESHED_HASH_SET = new HashSet<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The Application's onCreate runs before any activity starts, so AppData.getContext() is
		// already set when screens cast it.
		AppData.init(this);
	}

	public int getBlack() {
		// Resources.getColor(int) reads the colour without a theme; getGray works the same way.
		return getResources().getColor(R.color.old_layer_text_black);
	}

	public int getGray() {
		return getResources().getColor(R.color.old_layer_text_gray);
	}

	public Bitmap getArticleTip() {
		// Each call passes this context and the drawable id to GeneralMemoryCache.decodeBitmap;
		// getObserveTip works the same way with its own drawable.
		return GeneralMemoryCache.decodeBitmap(this, R.drawable.ic_article_comment_tip);
	}

	public Bitmap getObserveTip() {
		return GeneralMemoryCache.decodeBitmap(this, R.drawable.ic_observe_tip);
	}
}
