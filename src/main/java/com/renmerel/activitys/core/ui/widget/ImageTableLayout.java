/*
 * Lays out up to nine images as a 3x3 grid of square cells with spacing between them. The
 * constructors build all nine cells once, hidden at first, and setImages later reuses them.
 * setImages shows only as many whole rows as the list needs, up to three. It loads each URL
 * through Glide into a bitmap with rounded corners and links each cell's click to the listener.
 * The listener field is read when a click happens, so it may be set before or after setImages.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.android.common.widget.imageview.SquareImageView;

import app.util.DisplayUtil;

import java.util.List;

public class ImageTableLayout extends TableLayout {

    /**
     * Keys are row * 3 + col, so 0 to 8. setImages looks up all nine keys, so it depends on
     * initGrid having filled every one of them.
     */
    private SparseArray<AppCompatImageView> imageViews = new SparseArray<>(9);

    private OnImageClickListener imageListener;

    public ImageTableLayout(Context context) {
        super(context);
        initGrid(context);
    }

    public ImageTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGrid(context);
    }

    private void initGrid(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // This is 6dp in whole pixels, rounded down; with density 2.75 it gives floor(16.5) = 16.
        // It is used both as the bottom margin of each cell and as the width of each spacer.
        int tableSpace = (int) Math.floor(6 * density);
        for (int row = 0; row < 3; row++) {
            TableRow tableRow = new TableRow(context);
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(tableRow, layoutParams);
            for (int col = 0; col < 3; col++) {
                SquareImageView imageView = new SquareImageView(context);
                imageView.setVisibility(GONE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int index = row * 3 + col;
                // Width 0 with weight 1 splits the row width equally among the three image cells.
                // The spacers have a fixed width and no weight.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, 0, 1f);
                lp.setMargins(0, 0, 0, tableSpace);
                tableRow.addView(imageView, lp);
                imageViews.put(index, imageView);
            }
            // insert spacer views between the three image cells
            for (int col = 1; col < 5; col += 2) {
                View tableSpaceView = new View(context);
                tableRow.addView(tableSpaceView, col, new TableRow.LayoutParams(tableSpace, LayoutParams.MATCH_PARENT));
            }
        }

    }

    public OnImageClickListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(OnImageClickListener imageListener) {
        this.imageListener = imageListener;
    }

    /**
     * With a null or empty list, all nine cells are hidden and their click listeners are cleared.
     */
    public void setImages(List<String> images) {
        if (images == null || images.size() == 0) {
            for (int i = 0; i < 9; i++) {
                AppCompatImageView imageView = imageViews.get(i);
                imageView.setVisibility(GONE);
                imageView.setOnClickListener(null);
            }
        } else {
            // number of cells in the rows that are used, rounded up to full rows
            int imageCount = Math.min((int) Math.ceil(images.size() / new Integer(3).floatValue()), 3) * 3;

            // For 4 images, ceil(4/3) = 2 rows, so imageCount is 6. Cells 6 to 8 become GONE,
            // cells 0 to 3 load images and cells 4 and 5 become INVISIBLE. With 11 images the row
            // count is capped at 3, so only the first nine URLs are shown.
            for (int i = imageCount; i < 9; i++) {
                AppCompatImageView appCompatImageView = imageViews.get(i);
                appCompatImageView.setVisibility(GONE);
                appCompatImageView.setOnClickListener(null);
            }

            for (int i = 0; i < imageCount; i++) {
                AppCompatImageView imageView = imageViews.get(i);
                // The lambda can only capture an effectively final local, so the loop index is
                // copied first. The click then reports this cell's position.
                int finalI = i;
                if (i < images.size()) {
                    String url = images.get(i);
                    imageView.setVisibility(VISIBLE);
                    GlideRequest<Bitmap> request = GlideApp.with(getContext()).asBitmap();
                    request.centerCrop();
                    request.load(url).into(new BitmapImageTarget(imageView));
                    imageView.setOnClickListener(view -> {
                        if (imageListener != null) {
                            imageListener.onImageClick(view, url, finalI);
                        }
                    });
                } else {
                    // INVISIBLE keeps the empty cell's space in a partly filled row, so the images
                    // there keep the same width as in full rows.
                    imageView.setVisibility(INVISIBLE);
                    imageView.setOnClickListener(null);
                }


            }
        }

    }

    /**
     * Called with the clicked cell view, its URL and its grid position from 0 to 8.
     */
    public interface OnImageClickListener {
        void onImageClick(View view, String url, int index);
    }


    /**
     * Replaces the default bitmap display: the loaded bitmap is wrapped in a RoundedBitmapDrawable
     * with a 4dp corner radius and then set on the target's view.
     */
    private static class BitmapImageTarget extends BitmapImageViewTarget {

        public BitmapImageTarget(ImageView imageView) {
            super(imageView);
        }

        @Override
        protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(view.getResources(), resource);
            circularBitmapDrawable.setCornerRadius(DisplayUtil.dipToPxFloat(4, view.getContext()));
            view.setImageDrawable(circularBitmapDrawable);
        }
    }
}
