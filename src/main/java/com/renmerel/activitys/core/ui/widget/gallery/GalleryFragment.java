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
import android.support.v4.app.t;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.LayoutRes;
import com.renmerel.activitys.core.StringResources;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.gif.GifImageViewTarget;

import d.g.a.a.i_2;
import d.h.b.d.h_2;
import app.log.Logger;
import app.ui.base.BaseFragment;
import app.util.DisplayUtil;
import app.util.PermissionUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import f.a.b0;
import f.a.f0;
import f.a.q0.b;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览
 */

public class GalleryFragment extends BaseFragment {
    /**
     * Image browser. Pages through the URLs passed in the arguments, keeps the page indicator
     * current, controls GIF playback, and saves the current image to the public Pictures folder.
     */
    private ArrayList<String> imageUrls;
    private int position;

    /**
     * Pages indexed by position, so the listener can start or stop GIFs on the current page and
     * its two neighbors.
     */
    private SparseArray<PhotoFragment> fragments = new SparseArray<>();

    private boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 9 is handled in onRequestPermissionsResult, which retries saveImage
            // once every permission is granted.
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
            ToastUtils.showFormattedToast(StringResources.non_image_exist, getContext());
            return;
        }

        final ViewPager viewPager = (ViewPager) findView(ViewIds.view_pager);

        int len = imageUrls.size();
        final int pos = viewPager.getCurrentItem();

        // Guards against a pager position that is out of range for the list, for example an empty
        // list.
        if (pos < 0 || pos >= len) {
            ToastUtils.showFormattedToast(StringResources.non_image_exist, getContext());
            return;
        }

        final String url = imageUrls.get(pos);

        b0<String> s = b0.a((f0<String>) emitter -> {
            try {
                // Glide's blocking get() is only allowed off the main thread; the subscribeOn
                // scheduler below handles that.
                File file = (File) GlideApp.with(GalleryFragment.this).asFile().loadString(url).submit().get();

                if (file == null) {
                    throw new Exception("download fail, null");
                }

                // save photo
                String extension = h_2.a(Uri.parse(url).getLastPathSegment());
                if (TextUtils.isEmpty(extension)) {
                    extension = "jpg";
                }
                // The name is the current time in milliseconds plus the URL's extension, or jpg
                // when there is none, for example "1500000000000.png".
                String path = String.format("%s.%s", System.currentTimeMillis(), extension);

                File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Acme");

                // A plain file with the folder's name would block mkdirs, so it is deleted first.
                if (!outDir.isDirectory()) {
                    outDir.delete();
                }

                if (!outDir.exists()) {
                    outDir.mkdirs();
                }

                File outFile = new File(outDir, path);

                // Fails when a file with the same name already exists, so two saves in the same
                // millisecond cannot overwrite each other.
                if (!outFile.createNewFile()) {
                    throw new Exception(String.format("create new file error, %s", outFile));
                }

                h_2.a(file, outFile);

                // Errors while registering with the gallery are only logged; the copy has already
                // succeeded and is still reported.
                try {
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), outFile.getAbsolutePath(), path, "");

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(outFile);
                    intent.setData(uri);
                    getContext().sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.error("acme.core", e.getMessage(), e);
                }

                emitter.onSuccess(outFile.toString());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });

        submit(s.b(b.b())
                .a(f.a.h0.c.a_2.a())
                .a(filePath -> ToastUtils.showFormattedToast(StringResources.image_download_success, getContext(), filePath),
                        throwable -> {
                            Logger.error("GalleryFragment", throwable);
                            ToastUtils.showFormattedToast(StringResources.image_download_fail, getContext());
                        }));
    }

    @Override
    protected void onArgumentsReceived(Bundle args) {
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

        // The indicator is one-based, for example "3/10" for position 2.
        setText(ViewIds.indicator_tv, String.valueOf(position + 1) + "/" + imageUrls.size());
        setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, ViewIds.back_iv);

        t pagerAdapter = new t(getFragmentManager()) {
            @Override
            public int a() {
                return imageUrls.size();
            }

            @Override
            public Fragment c(int position) {
                PhotoFragment fragment = PhotoFragment.newInstance(imageUrls.get(position));
                fragments.put(position, fragment);
                return fragment;
            }
        };

        final ViewPager pager = (ViewPager) findView(ViewIds.view_pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);
        pager.a(new ViewPager.n() {
            @Override
            public void b(int position) {
                // State 0 means the pager is idle, so the indicator and GIF playback update only
                // once a swipe has settled.
                if (position == 0) {
                    int pos = pager.getCurrentItem();

                    setText(ViewIds.indicator_tv, String.valueOf(pos + 1) + "/" + imageUrls.size());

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
        // Keeps every page alive, so entries in fragments stay valid; the cost is memory that
        // grows with the number of images.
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
        return LayoutRes.fragment_gallery;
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
        private String url;

        @Override
        protected int getLayoutId() {
            // Zero means there is no layout resource, so the base class uses createFallbackView.
            return 0;
        }

        @Override
        protected View createFallbackView() {
            i_2 iv = new i_2(getContext());
            iv.getAttacher().a(ImageView.ScaleType.FIT_CENTER);
            return iv;
        }

        public static PhotoFragment newInstance(String url) {
            PhotoFragment fragment = new PhotoFragment();
            fragment.url = url;
            return fragment;
        }

        @Override
        protected void onViewReady() {
            super.onViewReady();

            i_2 iv = (i_2) getView();

            // Only URLs ending in "gif" go through the GIF path. Other images are downsampled to
            // the screen size.
            if (url != null && url.endsWith("gif")) {
                GlideApp.with(this)
                        .asGif()
                        .fallback(ColorRes.black)
                        .error(ColorRes.black)
                        .placeholder(ColorRes.black)
                        .loadString(url)
                        .into(new GifImageViewTarget(iv, true));

                iv.getAttacher().b(false);
            } else {
                GlideApp.with(this)
                        .load(url)
                        .fallback(ColorRes.black)
                        .error(ColorRes.black)
                        .placeholder(ColorRes.black)
                        .override(DisplayUtil.getScreenWidth(getContext()), DisplayUtil.getScreenHeight(getContext()))
                        .into(iv);

                iv.getAttacher().b(true);
            }
        }

        public void startGif() {
            if (getView() != null) {
                Drawable d = ((i_2) getView()).getDrawable();

                if (d instanceof pl.droidsonroids.gif.b) {
                    ((pl.droidsonroids.gif.b) d).start();
                }
            }
        }

        public void stopGif() {
            if (getView() != null) {
                Drawable d = ((i_2) getView()).getDrawable();

                if (d instanceof pl.droidsonroids.gif.b) {
                    ((pl.droidsonroids.gif.b) d).stop();
                }
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            if (getView() != null) {
                Drawable d = ((i_2) getView()).getDrawable();

                if (d instanceof pl.droidsonroids.gif.b) {
                    ((pl.droidsonroids.gif.b) d).e();
                }
            }
        }
    }
}
