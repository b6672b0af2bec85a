/*
 * Request manager subclass that makes every request builder a GlideRequest and every stored option
 * set a GlideRequestOptions, and adds starters that pre-apply GlideConfigKt option sets. as() is
 * where builders are created, so load, asBitmap, asGif and the other overridden starters cast the
 * parent's result to GlideRequest, relying on the parent building them through as().
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each builder gets this manager plus its glide and context fields, tying the request to
        // this manager.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<File> download(Object o) {
        return (GlideRequest<File>) super.download(o);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Wrapping plain options here lets GlideRequest's option methods find them already of that
        // class instead of copying. Example: a plain RequestOptions with centerCrop is copied by
        // apply into a new GlideRequestOptions that also has centerCrop.
        RequestOptions options =
                toSet instanceof GlideRequestOptions ?
                    toSet :
                    new GlideRequestOptions().apply(toSet);
        super.setRequestOptions(options);
    }

    @Override
    public GlideRequest<Drawable> load(Object o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public GlideRequest<Drawable> load(android.net.Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    public GlideRequest<File> downloadOnlyCached() {
        // File builder with GlideConfigKt's file options: no memory cache, raw data on disk, no
        // animation.
        GlideRequest<File> requestBuilder = this.as(File.class);
        GlideConfigKt.applyFileOptions(requestBuilder);
        return requestBuilder;
    }

    public GlideRequest<Drawable> asDrawableWithPlaceholder() {
        // Applies the avatar option set: avatar placeholder while loading, avatar_default on
        // error.
        GlideRequest<Drawable> requestBuilder = this.as(Drawable.class);
        GlideConfigKt.applyAvatarOptions(requestBuilder);
        return requestBuilder;
    }

    public GlideRequest<Drawable> asAvatarDrawable() {
        // Applies the theme-based placeholder set with centerCrop, not the avatar drawables.
        GlideRequest<Drawable> requestBuilder = this.as(Drawable.class);
        GlideConfigKt.applyPlaceholderOptions(requestBuilder);
        return requestBuilder;
    }

    public GlideRequest<RoundedBitmapDrawable> asRoundedBitmap() {
        // Reaches RoundedBitmapDrawable through the Bitmap transcoder registered in
        // AppGlideModule, then gets theme placeholders and centerCrop.
        GlideRequest<RoundedBitmapDrawable> requestBuilder = this.as(RoundedBitmapDrawable.class);
        GlideConfigKt.applyBitmapOptions(requestBuilder);
        return requestBuilder;
    }
}
