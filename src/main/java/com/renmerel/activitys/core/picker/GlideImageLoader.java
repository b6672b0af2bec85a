package com.renmerel.activitys.core.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import d.d.a.e_2;
import d.d.a.i_2;
import d.d.a.t.f_2;

import i.b0.d.k_2;

/**
 * Loads picker images through Glide; every overload checks its arguments for null before any
 * loading starts.
 */
public final class GlideImageLoader implements d.t.a.l.a_2 {
    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        k_2.b(context, "context");
        k_2.b(imageView, "imageView");
        k_2.b(uri, "uri");
        // Asks for high priority and overrides the size to resizeX by resizeY, so the decoded
        // bitmap matches the requested cell size.
        e_2.e(context)
                .g()
                .a(uri)
                .a(new f_2()
                        .a(resizeX, resizeY)
                        .a(i_2.HIGH)
                        .e()
                )
                .a(imageView);
    }

    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        k_2.b(context, "context");
        k_2.b(placeholder, "placeholder");
        k_2.b(imageView, "imageView");
        k_2.b(uri, "uri");
        // Square thumbnail of resize by resize, with the placeholder shown until the load
        // finishes.
        e_2.e(context)
                .d()
                .a(uri)
                .a(new f_2()
                        .a(resize, resize)
                        .a(placeholder)
                        .b()
                )
                .a(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        k_2.b(context, "context");
        k_2.b(imageView, "imageView");
        k_2.b(uri, "uri");
        // Same size and priority as the first overload, but built straight from the uri without
        // the extra type step.
        e_2.e(context)
                .b(uri)
                .a(new f_2()
                        .a(resizeX, resizeY)
                        .a(i_2.HIGH)
                        .e()
                )
                .a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        k_2.b(context, "context");
        k_2.b(placeholder, "placeholder");
        k_2.b(imageView, "imageView");
        k_2.b(uri, "uri");
        // Same body as the other placeholder overload, so a change to one should also go into the
        // other.
        e_2.e(context)
                .d()
                .a(uri)
                .a(new f_2()
                        .a(resize, resize)
                        .a(placeholder)
                        .b()
                )
                .a(imageView);
    }
}
