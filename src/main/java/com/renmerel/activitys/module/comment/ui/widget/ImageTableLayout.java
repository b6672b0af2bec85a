/*
 * Builds a fixed 3×3 grid of image cells once, when the layout is constructed, and fills it from a
 * URL list on each setImages call. initViews creates three TableRows. Each row holds three equally
 * weighted image views with two fixed-width spacer views between them, and every image view is
 * stored in imageViews under index row*3+col. setImages shows, reserves or removes each cell by
 * that index, loads visible cells through GlideHelper and wires their clicks to
 * imageClickListener, which is read at click time.
 */
package com.renmerel.activitys.module.comment.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.renmerel.activitys.core.glide.GlideHelper;
import com.renmerel.android.common.widget.imageview.CommonImageView;

import java.util.List;

public class ImageTableLayout extends TableLayout {


    public interface OnImageClickListener {
        void onImageClick(View view, String image, int position);

    }


    private OnImageClickListener imageClickListener;

    /**
     * Maps grid index 0 to 8 to its image view. setImages expects all nine keys to exist, and both
     * constructors fill them by calling initViews.
     */
    private SparseArray<AppCompatImageView> imageViews = new SparseArray<>(9);

    public ImageTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageTableLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        Resources resources = getResources();
        float density = resources.getDisplayMetrics().density;
        // Six density-independent pixels rounded down, e.g. density 2.75 gives floor(16.5) = 16
        // px. This value is both the bottom margin of each image and the width of each spacer.
        int margin = (int) Math.floor(6f * density);

        for (int row = 0; row < 3; row++) {
            TableRow tableRow = new TableRow(context);
            addView(tableRow,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int col = 0; col < 3; col++) {
                CommonImageView imageView = new CommonImageView(context);
                imageView.setVisibility(GONE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, 0,1);
                params.setMargins(0, 0, 0, margin);
                tableRow.addView(imageView,params);
                imageViews.put(row * 3 + col, imageView);
            }
            // spacer views between the three images of a row
            for (int i = 1; i < 5; i+=2) {
                View view = new View(context);
                // Inserts at child index 1 and then 3. After the first insert the row is image,
                // spacer, image, image, so index 3 lands between the second and third image.
                tableRow.addView(view,i,new TableRow.LayoutParams(margin,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }


    public OnImageClickListener getImageListener() {
        return imageClickListener;
    }

    public void setImageListener(OnImageClickListener imageListener) {
        this.imageClickListener = imageListener;
    }

    public void setImages(List<String> imageUrls) {
        if(imageUrls == null || imageUrls.size() == 0){
            for (int i = 0; i < 9; i++) {
                imageViews.get(i).setVisibility(GONE);
                imageViews.get(i).setOnClickListener(null);
            }
            return;
        }
        // Rounds up to whole rows, so for 4 URLs the result is ceil(4/3)*3 = 6 and rows one and
        // two are used. More than 9 URLs is capped at the 9 cells of the grid.
        int maxCount = Math.min(9, (int)Math.ceil(imageUrls.size()/ new Integer(3).floatValue()) * 3);

        // Cells beyond the used rows are set GONE and lose their click handlers, e.g. indices 6 to
        // 8 for 4 URLs.
        for (int i = maxCount; i < 9; i++) {
            imageViews.get(i).setVisibility(GONE);
            imageViews.get(i).setOnClickListener(null);
        }

        for (int i = 0; i < maxCount; i++) {
            AppCompatImageView imageView = imageViews.get(i);

            // Within the used rows, cells past the end of the list become INVISIBLE rather than
            // GONE. They keep their slot, so the images in a partly filled last row stay as wide
            // as in full rows. For 4 URLs, indices 0 to 3 show and 4 to 5 are invisible.
            if (i < imageUrls.size()) {
                final String image = imageUrls.get(i);
                final int position = i;
                imageView.setVisibility(VISIBLE);
                GlideHelper.with(getContext())
                        .o()
                        .b(image)
                        .a(imageView);
                imageView.setOnClickListener((view) -> {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(view, image, position);
                    }
                });
            } else {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(null);
            }
        }
    }
}
