/*
 * RequestOptions subclass whose overrides return GlideRequestOptions, so option chains from
 * GlideRequest or GlideRequests keep a type offering withDefaultOptions(). Apart from lock, which
 * returns this, every override casts the parent's result; the cast holds because the parent
 * returns this object or a clone of it, which keeps the runtime class. withDefaultOptions is the
 * only member that adds behaviour: it applies the app's theme-based images and never changes a
 * locked instance.
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    @Override
    public GlideRequestOptions lock() {
        // withDefaultOptions checks isLocked() so it does not change an instance locked here.
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone, setters work on copies, so callers must keep each returned object
        // rather than expect this one to change.
        RequestOptions result = super.autoClone();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        RequestOptions result = super.optionalCenterCrop();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        RequestOptions result = super.optionalFitCenter();
        return (GlideRequestOptions) result;
    }

    public GlideRequestOptions withDefaultOptions() {
        if (this.isLocked()) {
            // A locked instance may be shared, so the defaults go onto a clone, which is returned;
            // the recursive call takes the else branch as long as the clone comes back unlocked.
            return this.clone().withDefaultOptions();
        } else {
            // Example: unlocked, in the light theme, fallback, placeholder and error all become
            // place_holder_image, and this same object is returned.
            GlideConfigKt.applyOptions(this);
            return this;
        }
    }

    @Override
    public GlideRequestOptions centerInside() {
        RequestOptions result = super.centerInside();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float value) {
        RequestOptions result = super.sizeMultiplier(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions placeholder(int value) {
        RequestOptions result = super.placeholder(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Width and height pass through unchanged; GlideRequest.override reaches here after making
        // sure its options are of this class.
        RequestOptions result = super.override(width, height);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions placeholder(Drawable value) {
        RequestOptions result = super.placeholder(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions priority(Priority value) {
        RequestOptions result = super.priority(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions format(DecodeFormat value) {
        RequestOptions result = super.format(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public <T> GlideRequestOptions set(com.bumptech.glide.load.Option<T> option, T value) {
        // Generic setter for any Glide Option; T ties the value type to the option, so mismatched
        // pairs fail to compile.
        RequestOptions result = super.set(option, value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        RequestOptions result = super.transform(transformation);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        RequestOptions result = super.diskCacheStrategy(strategy);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        RequestOptions result = super.downsample(strategy);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions apply(RequestOptions options) {
        // GlideRequest and GlideRequests copy plain RequestOptions into a new instance of this
        // class through this method, so it must keep returning GlideRequestOptions.
        RequestOptions result = super.apply(options);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        RequestOptions result = super.decode(resourceClass);
        return (GlideRequestOptions) result;
    }

    @Override
    public <T> GlideRequestOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        RequestOptions result = super.transform(resourceClass, transformation);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean isSkippable) {
        RequestOptions result = super.skipMemoryCache(isSkippable);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions centerCrop() {
        RequestOptions result = super.centerCrop();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions error(int value) {
        RequestOptions result = super.error(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        RequestOptions result = super.optionalTransform(transformation);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions dontTransform() {
        RequestOptions result = super.dontTransform();
        // GlideConfigKt.applyFileOptions calls dontTransform and its other options on a plain
        // RequestOptions, so these overrides are not involved there.
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions fallback(int value) {
        RequestOptions result = super.fallback(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy keeps the runtime class, which is why this cast holds and why
        // withDefaultOptions can safely hand back a clone of locked options.
        RequestOptions result = super.clone();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        RequestOptions result = super.dontAnimate();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions fitCenter() {
        RequestOptions result = super.fitCenter();
        return (GlideRequestOptions) result;
    }
}
