package com.renmerel.activitys.core.thirdparty.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import d.d.a.l_2;
import d.d.a.q.h_2;
import d.d.a.q.m_2;

import java.io.File;

/**
 * Hands out GlideRequest builders and keeps default options as GlideRequestOptions.
 */
public class GlideRequests extends l_2 {
    public GlideRequests(d.d.a.e_2 glide, h_2 lifecycle, m_2 treeNode) {
        super(glide, lifecycle, treeNode);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> a(Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(a, this, resourceClass);
    }

    @Override
    public GlideRequest<File> a(Object o) {
        return (GlideRequest<File>) super.a(o);
    }

    @Override
    protected void a(d.d.a.t.f_2 toSet) {
        // Plain options are wrapped so later typed chaining and casts to GlideRequestOptions
        // succeed.
        d.d.a.t.f_2 options =
                toSet instanceof GlideRequestOptions ?
                    toSet :
                    new GlideRequestOptions().a(toSet);
        super.a(options);
    }

    @Override
    public GlideRequest<Drawable> b(Object o) {
        return (GlideRequest<Drawable>) super.b(o);
    }

    @Override
    public GlideRequest<Bitmap> d() {
        return (GlideRequest<Bitmap>) super.d();
    }

    @Override
    public GlideRequest<Drawable> e() {
        return (GlideRequest<Drawable>) super.e();
    }

    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.f();
    }

    @Override
    public GlideRequest<d.d.a.p.q.g.c_2> g() {
        return (GlideRequest<d.d.a.p.q.g.c_2>) super.g();
    }

    @Override
    public GlideRequest<File> h() {
        return (GlideRequest<File>) super.h();
    }

    /**
     * Builds a File request directly, applying the common options and not the superclass download
     * defaults.
     */
    public GlideRequest<File> downloadOnlyCached() {
        GlideRequest<File> requestBuilder = this.a(File.class);
        GlideConfigKt.applyFileOptions(requestBuilder);
        return requestBuilder;
    }

    /**
     * Despite the name, this applies the avatar options.
     */
    public GlideRequest<Drawable> asDrawableWithPlaceholder() {
        GlideRequest<Drawable> requestBuilder = this.a(Drawable.class);
        GlideConfigKt.applyAvatarOptions(requestBuilder);
        return requestBuilder;
    }

    /**
     * Despite the name, this applies the themed placeholder options, not the avatar ones.
     */
    public GlideRequest<Drawable> asAvatarDrawable() {
        GlideRequest<Drawable> requestBuilder = this.a(Drawable.class);
        GlideConfigKt.applyPlaceholderOptions(requestBuilder);
        return requestBuilder;
    }

    public GlideRequest<RoundedBitmapDrawable> asRoundedBitmap() {
        GlideRequest<RoundedBitmapDrawable> requestBuilder = this.a(RoundedBitmapDrawable.class);
        GlideConfigKt.applyBitmapOptions(requestBuilder);
        return requestBuilder;
    }
}
