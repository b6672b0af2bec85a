/*
 * A Glide target for GifDrawable results that shows the image and starts its animation each time
 * one is set.
 */
package com.renmerel.activitys.core.thirdparty.glide.gif;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Shows an animated GIF in its ImageView, looping; waitForLayout as Glide's ImageViewTarget has it
 * (the size is taken once the view is laid out).
 */
public class GifImageViewTarget extends ImageViewTarget<GifDrawable> {

    /**
     * The two-argument ImageViewTarget constructor is deprecated in Glide, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public GifImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    protected void setResource(GifDrawable resource) {
        // A null resource, as when Glide clears the target, empties the view and skips the
        // animation calls.
        view.setImageDrawable(resource);
        if (resource != null) {
            // Looping forever overrides any loop count stored in the GIF, and start then begins
            // playback.
            resource.setLoopCount(GifDrawable.LOOP_FOREVER);
            resource.start();
        }
    }
}
