/*
 * Full-screen image viewer set up in initViews rather than onCreate. After the base implementation
 * it configures the swipe helper, lets the layout extend behind the system bars, sets the content
 * view and places an ImageViewerFragment in content_fl unless one already exists. No presenter is
 * created.
 */
package com.renmerel.activitys.ui.imageviewer;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.e.a.c_2;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;

public class ImageViewerActivity extends BaseActivity {

    private ImageViewerFragment imageViewerFragment;

    @Override
    protected void initViews() {
        super.initViews();

        // Swipe back
        c_2.a(this)
                .a(0.1f)
                .c(0.8f);

        // Lay the content out behind the system bars
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_image_viewer);

        imageViewerFragment =
                (ImageViewerFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        // Reusing a found fragment keeps a recreated activity from adding a second viewer.
        if (null == imageViewerFragment) {
            imageViewerFragment = ImageViewerFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.content_fl, imageViewerFragment);
            transaction.b();
        }
    }

    @Override
    protected void initData() {
        // Adds nothing beyond the base implementation.
        super.initData();
    }
}
