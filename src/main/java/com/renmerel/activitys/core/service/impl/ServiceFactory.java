/*
 * Holds one ImageService that passes card rendering to the app's share-card renderer, copies cards
 * into a folder under the public Pictures directory, and passes deletion to the core service found
 * through ARouter.
 */
package com.renmerel.activitys.core.service.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.service.ImageService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import app.log.Logger;
import io.reactivex.Single;

/**
 * The services of the older pages, over the app's present ones.
 */
public final class ServiceFactory {

    /**
     * Made once when the class loads and returned to every caller; it keeps no state between
     * calls.
     */
    private static final ImageService IMAGE_SERVICE = new ImageService() {
        @Override
        public Single<Uri> createCardImage(Post post, Map<String, Object> params, Context context) {
            // The context argument goes unused; the renderer from the graph draws the card and
            // emits its Uri.
            return AppComponent.Companion.get().shareCardRenderer().createCardUriWithParams(post, params);
        }

        @Override
        public File saveImage(Uri imageUri, Context context) {
            // The folder lies under the public Pictures directory and is created only once there
            // is an image to copy.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "renmerel");
            // Named card_ followed by the current time in milliseconds.
            File file = new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                // A null stream from the resolver, or a folder that neither exists nor can be
                // made, returns null before any file is opened.
                if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                    return null;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file;
            } catch (Exception e) {
                Logger.error("ImageService", e);
                return null;
            }
        }

        @Override
        public void deleteImage(Uri imageUri, Context context) {
            // Looks IKtCoreService up through ARouter on every call and lets it remove the card.
            ARouter.getInstance().navigation(IKtCoreService.class).removeShareCard(imageUri, context);
        }
    };

    private ServiceFactory() {
    }

    public static ImageService getImageService() {
        return IMAGE_SERVICE;
    }
}
