/*
 * Static entry points that return Glide's request manager for a context, fragment, activity or
 * view, cast to GlideRequests so callers reach the custom request starters; each cast holds only
 * when Glide builds its managers as GlideRequests, else it throws ClassCastException.
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import android.view.View;

public final class GlideApp {
	public static GlideRequests with(Context context) {
		return (GlideRequests) Glide.with(context);
	}

	public static GlideRequests with(Fragment fragment) {
		return (GlideRequests) Glide.with(fragment);
	}

	public static GlideRequests with(FragmentActivity activity) {
		return (GlideRequests) Glide.with(activity);
	}

	public static GlideRequests with(View view) {
		return (GlideRequests) Glide.with(view);
	}
}
