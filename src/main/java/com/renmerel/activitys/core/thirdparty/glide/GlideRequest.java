package com.renmerel.activitys.core.thirdparty.glide;

import android.net.Uri;

import d.d.a.k_2;
import d.d.a.l_2;

public class GlideRequest<TranscodeType> extends k_2<TranscodeType> {
    GlideRequest(d.d.a.e_2 glide, l_2 requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Existing options are reused when they are already GlideRequestOptions; otherwise their
     * settings are copied into a new GlideRequestOptions before the change.
     */
    public GlideRequest<TranscodeType> placeholder(int value) {
        // The result is assigned back to e because the options call may return a clone instead of
        // changing them in place.
        e = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().a(e))
                .a(value);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(Uri uri) {
        super.a(uri);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(d.d.a.t.f_2 requestOptions) {
        super.a(requestOptions);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(Object o) {
        super.a(o);
        return this;
    }

    /**
     * Delegates to the Object overload, so the string is passed as the model unchanged.
     */
    public GlideRequest<TranscodeType> loadString(String s) {
        super.a(s);
        return this;
    }

    public GlideRequest<TranscodeType> error(int value) {
        e = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().a(e))
                .b(value);
        return this;
    }

    public GlideRequest<TranscodeType> override(int width, int height) {
        e = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().a(e))
                .a(width, height);
        return this;
    }

    public GlideRequest<TranscodeType> withDefaultOptions() {
        e = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().a(e))
                .withDefaultOptions();
        return this;
    }

    public GlideRequest<TranscodeType> fallback(int value) {
        e = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().a(e))
                .c(value);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    public GlideRequest<TranscodeType> fitCenter() {
        e = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().a(e))
                .b();
        return this;
    }
}
