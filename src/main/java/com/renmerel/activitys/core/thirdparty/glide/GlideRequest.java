/*
 * Typed request builder created by GlideRequests, so chained calls keep the GlideRequest type and
 * can reach shortcuts such as withDefaultOptions(). Each option method first makes sure the
 * options are a GlideRequestOptions, reusing the mutable options when they already are and
 * otherwise copying requestOptions into a new one, then sets the option and stores the result back
 * in requestOptions.
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.net.Uri;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private; instances come from GlideRequests.as, which passes itself as the request
     * manager.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest<TranscodeType> placeholder(int value) {
        // Example: with plain RequestOptions still in place, apply copies them into a new
        // GlideRequestOptions, the placeholder id is set on that copy, and the copy replaces
        // requestOptions; later option calls then take the reuse branch.
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions))
                .placeholder(value);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> load(Uri uri) {
        // Overrides like this only narrow the return type so a chain can keep calling GlideRequest
        // methods.
        super.load(uri);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> apply(RequestOptions requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> load(Object o) {
        super.load(o);
        return this;
    }

    public GlideRequest<TranscodeType> loadString(String s) {
        // Because s is typed String, this reaches the parent's String overload rather than
        // load(Object).
        super.load(s);
        return this;
    }

    public GlideRequest<TranscodeType> error(int value) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions))
                .error(value);
        return this;
    }

    public GlideRequest<TranscodeType> override(int width, int height) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions))
                .override(width, height);
        return this;
    }

    public GlideRequest<TranscodeType> withDefaultOptions() {
        // Fills in the theme-based fallback, placeholder and error images from GlideConfigKt.
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions))
                .withDefaultOptions();
        return this;
    }

    public GlideRequest<TranscodeType> fallback(int value) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions))
                .fallback(value);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // The cast holds because the parent clone copies this object, keeping its runtime class.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    public GlideRequest<TranscodeType> fitCenter() {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions))
                .fitCenter();
        return this;
    }

    public GlideRequest<TranscodeType> centerCrop() {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions))
                .centerCrop();
        return this;
    }
}
