/*
 * Declares the share-card image calls: render a card for a post to a Uri, copy it out to a file,
 * and remove it again; the impl ServiceFactory supplies an implementation.
 */
package com.renmerel.activitys.core.service;

import android.content.Context;
import android.net.Uri;

import com.renmerel.activitys.core.model.Post;

import java.io.File;
import java.util.Map;

import io.reactivex.Single;

/**
 * Share card images: drawn for a post (with the comment or vote in the params), saved to the
 * pictures folder, and deleted once shown.
 */
public interface ImageService {

    /** Emits the new card's Uri. */
    Single<Uri> createCardImage(Post post, Map<String, Object> params, Context context);

    /** The saved copy, or null when it could not be written. */
    File saveImage(Uri imageUri, Context context);

    void deleteImage(Uri imageUri, Context context);
}
