/*
 * A full-screen image browser. It pages through the URL list passed in the arguments, starting at
 * the given index, and shows a "current/total" indicator, a back button and a download button.
 * Each page is a `PhotoFragment` that loads its URL with Glide. The adapter records every page it
 * creates in `fragments`, and the page listener uses that record to play the gif on the settled
 * page and stop the gifs beside it. Saving first checks the write permission; request code 9 makes
 * the permission callback run the save again once it is granted. The save downloads the current
 * image on an IO thread, copies it into a public Pictures subfolder, registers the copy with the
 * media store and reports the result in a toast.
 */
package com.renmerel.activitys.core.ui.widget.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.gif.GifImageViewTarget;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.common.io.Files;
import app.log.Logger;
import app.ui.base.BaseFragment;
import app.util.DisplayUtil;
import app.util.PermissionUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览
 */

public class GalleryFragment extends BaseFragment {
    /**
     * Never null once `onArgumentsReceived` has run, because a missing list becomes an empty one.
     */
    private ArrayList<String> imageUrls;
    private int position;

    /**
     * Pages are stored by pager index when the adapter creates them. The map is read to start and
     * stop gifs and is cleared in `onDestroy`.
     */
    private SparseArray<PhotoFragment> fragments = new SparseArray<>();

    /**
     * Returns false and asks for the permission with request code 9; `onRequestPermissionsResult`
     * then calls `saveImage` again if the user allows it.
     */
    private boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
            return false;
        } else {
            return true;
        }
    }

    private void saveImage() {
        if (!checkStoragePermission()) {
            return;
        }
        if (imageUrls == null || imageUrls.isEmpty()) {
            ToastUtils.showFormattedToast(StringRes.non_image_exist, getContext());
            return;
        }

        // The image to save comes from the pager's current page, not from the starting `position`
        // field.
        final ViewPager viewPager = (ViewPager) findView(ViewIds.view_pager);

        int len = imageUrls.size();
        final int pos = viewPager.getCurrentItem();

        // Covers an empty list, where 0 >= 0 fails the check, and any index outside the list.
        if (pos < 0 || pos >= len) {
            ToastUtils.showFormattedToast(StringRes.non_image_exist, getContext());
            return;
        }

        final String url = imageUrls.get(pos);

        Single<String> s = Single.create((SingleOnSubscribe<String>) emitter -> {
            try {
                // `submit().get()` blocks until Glide finishes, which is acceptable because the
                // subscription below runs on `Schedulers.io()`. A failed load throws, and the
                // outer catch turns that into `onError`.
                File file = (File) GlideApp.with(GalleryFragment.this).asFile().loadString(url).submit().get();

                if (file == null) {
                    throw new Exception("download fail, null");
                }

                // save photo
                String extension = Files.getFileExtension(Uri.parse(url).getLastPathSegment());
                // The extension comes from the last path segment, so a query string is left out:
                // ".../b.png?x=1" gives "png". A segment with no dot gives "", which falls back to
                // "jpg".
                if (TextUtils.isEmpty(extension)) {
                    extension = "jpg";
                }
                // The file name is the current time in milliseconds plus the extension, for
                // example "<millis>.png".
                String path = String.format("%s.%s", System.currentTimeMillis(), extension);

                File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Acme");

                // If a plain file sits where the folder should be, it is deleted so that `mkdirs`
                // can create the directory. When nothing exists there, `delete` does nothing.
                if (!outDir.isDirectory()) {
                    outDir.delete();
                }

                if (!outDir.exists()) {
                    outDir.mkdirs();
                }

                File outFile = new File(outDir, path);

                // `createNewFile` returns false if a file with this name already exists, and that
                // case is reported as an error.
                if (!outFile.createNewFile()) {
                    throw new Exception(String.format("create new file error, %s", outFile));
                }

                Files.copy(file, outFile);

                // Failures while registering with the media store or sending the scanner broadcast
                // are only logged; the save still counts as a success with the copied file.
                try {
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), outFile.getAbsolutePath(), path, "");

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(outFile);
                    intent.setData(uri);
                    getContext().sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.error("acme.core", e.getMessage(), e);
                }

                // The saved file's path is passed to the success toast.
                emitter.onSuccess(outFile.toString());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });

        submit(s.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> ToastUtils.showFormattedToast(StringRes.image_download_success, getContext(), filePath),
                        throwable -> {
                            Logger.error("GalleryFragment", throwable);
                            ToastUtils.showFormattedToast(StringRes.image_download_fail, getContext());
                        }));
    }

    @Override
    protected void onArgumentsReceived(Bundle args) {
        // The URL list and the starting index use these argument keys; a missing index defaults to
        // 0.
        imageUrls = args.getStringArrayList("BUNDLE_KEY_ENTITY");
        position = args.getInt("BUNDLE_KEY_SECONDARY", 0);

        if (imageUrls == null) {
            imageUrls = new ArrayList<>(0);
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        StatusBarUtils.setTransparentStatusBarForFragment(this);
        enableSwipeBack(false);

        // The indicator is 1-based: index 0 of 5 images shows "1/5".
        setText2(ViewIds.indicator_tv, String.valueOf(position + 1) + "/" + imageUrls.size());
        setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, ViewIds.back_iv);

        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Every page the adapter creates is recorded, so the page listener can reach it
                // later.
                PhotoFragment fragment = PhotoFragment.newInstance(imageUrls.get(position));
                fragments.put(position, fragment);
                return fragment;
            }
        };

        final ViewPager pager = (ViewPager) findView(ViewIds.view_pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
                if (position == 0) {
                    int pos = pager.getCurrentItem();

                    setText2(ViewIds.indicator_tv, String.valueOf(pos + 1) + "/" + imageUrls.size());

                    // start current gif
                    PhotoFragment f = fragments.get(pos);
                    if (f != null) {
                        f.startGif();
                    }

                    // stop left gif
                    f = fragments.get(pos - 1);
                    if (f != null) {
                        f.stopGif();
                    }

                    // stop right gif
                    f = fragments.get(pos + 1);
                    if (f != null) {
                        f.stopGif();
                    }
                }
            }
        });
        // The offscreen limit equals the image count, so every page is kept alive with its view,
        // and the stored fragments still have views to start or stop.
        pager.setOffscreenPageLimit(imageUrls.size());

        setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        }, ViewIds.download_iv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fragments != null) {
            fragments.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 9 is the request `checkStoragePermission` makes; every other code goes to
            // super.
            case 9:
                if (PermissionUtils.allGranted(grantResults)) {
                    saveImage();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 图片 fragment
     */
    public static class PhotoFragment extends BaseFragment {
        /**
         * Set directly by `newInstance` and also saved in the arguments, so a page rebuilt without
         * `newInstance` reads it back in `onViewReady`.
         */
        private String url;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View createFallbackView() {
            // The page's whole view is a `PhotoView` that fits the image inside the page.
            PhotoView iv = new PhotoView(getContext());
            iv.getAttacher().setScaleType(ImageView.ScaleType.FIT_CENTER);
            return iv;
        }

        public static PhotoFragment newInstance(String url) {
            PhotoFragment fragment = new PhotoFragment();
            fragment.url = url;
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected void onViewReady() {
            super.onViewReady();

            if (url == null && getArguments() != null) {
                url = getArguments().getString("url");
            }
            PhotoView iv = (PhotoView) getView();

            // A URL counts as a gif only when the string ends in "gif": "a.gif" matches, but
            // "a.gif?x=1" does not and loads as a still image.
            if (url != null && url.endsWith("gif")) {
                GlideApp.with(this)
                        .asGif()
                        .fallback(ColorRes.black)
                        .error(ColorRes.black)
                        .placeholder(ColorRes.black)
                        .loadString(url)
                        .into(new GifImageViewTarget(iv, true));

                // Zoom is turned off for gifs and turned on for still images.
                iv.getAttacher().setZoomable(false);
            } else {
                GlideApp.with(this)
                        .asDrawable()
                        .loadString(url)
                        .fallback(ColorRes.black)
                        .error(ColorRes.black)
                        .placeholder(ColorRes.black)
                        .override(DisplayUtil.getScreenWidth(getContext()), DisplayUtil.getScreenHeight(getContext()))
                        .into(iv);

                iv.getAttacher().setZoomable(true);
            }
        }

        /**
         * Does something only when the view exists and currently holds a `GifDrawable`; still
         * images are left alone. `stopGif` follows the same rule.
         */
        public void startGif() {
            if (getView() != null) {
                Drawable d = ((PhotoView) getView()).getDrawable();

                if (d instanceof GifDrawable) {
                    ((GifDrawable) d).start();
                }
            }
        }

        public void stopGif() {
            if (getView() != null) {
                Drawable d = ((PhotoView) getView()).getDrawable();

                if (d instanceof GifDrawable) {
                    ((GifDrawable) d).stop();
                }
            }
        }

        /**
         * `recycle` frees the gif's decoding resources when the page's view goes away, so that
         * drawable cannot be played again afterwards.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();

            if (getView() != null) {
                Drawable d = ((PhotoView) getView()).getDrawable();

                if (d instanceof GifDrawable) {
                    ((GifDrawable) d).recycle();
                }
            }
        }
    }
}
