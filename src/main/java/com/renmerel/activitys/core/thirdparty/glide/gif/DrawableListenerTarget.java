/*
 * A Glide target that puts the drawable into its ImageView in the usual way, then hands the same
 * drawable to an optional callback.
 */
package com.renmerel.activitys.core.thirdparty.glide.gif;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the loaded drawable in its ImageView, then tells the listener that it is there.
 */
public class DrawableListenerTarget extends DrawableImageViewTarget {

    public interface ResourceReadyListener {
        void onResourceReady(Drawable resource);
    }

    private final ResourceReadyListener listener;

    public DrawableListenerTarget(ImageView view, ResourceReadyListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The parent sets the drawable first, so the listener finds it already in the view.
        super.onResourceReady(resource, transition);
        // A null listener is allowed; the target then acts as a plain DrawableImageViewTarget.
        if (listener != null) {
            listener.onResourceReady(resource);
        }
    }
}
