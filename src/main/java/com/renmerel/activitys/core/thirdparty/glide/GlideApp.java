package com.renmerel.activitys.core.thirdparty.glide;

import android.content.Context;
import android.support.v4.app.i_2;
import android.support.v4.app.j_2;
import android.view.View;

/**
 * Every overload casts the request manager to GlideRequests, which only holds if the manager
 * factory creates GlideRequests.
 */
public final class GlideApp {
	public static GlideRequests with(Context context) {
		return (GlideRequests) d.d.a.e_2.e(context);
	}

	public static GlideRequests with(i_2 fragment) {
		return (GlideRequests) d.d.a.e_2.a(fragment);
	}

	public static GlideRequests with(j_2 activity) {
		return (GlideRequests) d.d.a.e_2.a(activity);
	}

	public static GlideRequests with(View view) {
		return (GlideRequests) d.d.a.e_2.a(view);
	}
}
