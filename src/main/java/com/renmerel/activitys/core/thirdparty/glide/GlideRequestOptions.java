package com.renmerel.activitys.core.thirdparty.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.d.a.i_2;
import d.d.a.p.h_2;
import d.d.a.p.m_2;
import d.d.a.p.q.c.k_2;
import d.d.a.t.f_2;

/**
 * Each override narrows the return type so chained calls stay typed as GlideRequestOptions.
 */
public final class GlideRequestOptions extends f_2 {
    @Override
    public GlideRequestOptions G() {
        // The superclass result is ignored and this is returned, unlike the other overrides that
        // cast the result.
        super.G();
        return this;
    }

    @Override
    public GlideRequestOptions H() {
        f_2 result = super.H();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions I() {
        f_2 result = super.I();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions J() {
        f_2 result = super.J();
        return (GlideRequestOptions) result;
    }

    /**
     * Applies the theme placeholder, error and fallback images through GlideConfigKt.
     */
    public GlideRequestOptions withDefaultOptions() {
        // When x() reports locked options, they are cloned first so shared options are never
        // changed; the clone is unlocked, so the recursion ends after one step.
        if (this.x()) {
            return this.clone().withDefaultOptions();
        } else {
            GlideConfigKt.applyOptions(this);
            return this;
        }
    }

    @Override
    public GlideRequestOptions a() {
        f_2 result = super.a();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(float value) {
        f_2 result = super.a(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(int value) {
        f_2 result = super.a(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(int width, int height) {
        f_2 result = super.a(width, height);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(Drawable value) {
        f_2 result = super.a(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(i_2 value) {
        f_2 result = super.a(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(h_2 value) {
        f_2 result = super.a(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public <T> GlideRequestOptions a(d.d.a.p.i_2<T> option, T value) {
        f_2 result = super.a(option, value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(m_2<Bitmap> transformation) {
        f_2 result = super.a(transformation);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(d.d.a.p.o.h_2 strategy) {
        f_2 result = super.a(strategy);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(k_2 strategy) {
        f_2 result = super.a(strategy);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(f_2 options) {
        f_2 result = super.a(options);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(Class<?> resourceClass) {
        f_2 result = super.a(resourceClass);
        return (GlideRequestOptions) result;
    }

    @Override
    public <T> GlideRequestOptions a(Class<T> resourceClass, m_2<T> transformation) {
        f_2 result = super.a(resourceClass, transformation);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions a(boolean isSkippable) {
        f_2 result = super.a(isSkippable);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions b() {
        f_2 result = super.b();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions b(int value) {
        f_2 result = super.b(value);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions b(m_2<Bitmap> transformation) {
        f_2 result = super.b(transformation);
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions c() {
        f_2 result = super.c();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions c(int value) {
        f_2 result = super.c(value);
        return (GlideRequestOptions) result;
    }

    /**
     * The cast holds because cloning keeps the runtime class.
     */
    @Override
    public GlideRequestOptions clone() {
        f_2 result = super.clone();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions d() {
        f_2 result = super.d();
        return (GlideRequestOptions) result;
    }

    @Override
    public GlideRequestOptions e() {
        f_2 result = super.e();
        return (GlideRequestOptions) result;
    }
}
