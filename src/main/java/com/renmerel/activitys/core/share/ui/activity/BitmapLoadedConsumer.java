/*
 * Sizes and shows the share-card thumbnail once its bitmap arrives, then slides the floating card
 * into view. The activity passes an instance as the result callback of its bitmap subscription.
 * a(Bitmap) takes a target width of 27% of the screen width and a height from the bitmap's aspect
 * ratio, and sets the image view's size and a uniform scale matrix. It then animates the floating
 * layout in from the right, and hands itself to a CardReadyRunnable so the end action can reach
 * the activity, uri and post.
 */
package com.renmerel.activitys.core.share.ui.activity;

import a.a.d.f;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import b.f.a_2;
import b.g.l;

import com.renmerel.activitys.core.CoreResources.Ids;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.android.common.util.DisplayUtils;

final class BitmapLoadedConsumer<T> implements f<Bitmap> {

    BitmapLoadedConsumer(FloatingShareCardActivity shareCardActivity, Uri uri, Post post) {
        this.activity = shareCardActivity;
        this.uri = uri;
        this.post = post;
    }

    @Override
    public final void a(Bitmap bitmap) {
        // Example: a 1080 px wide screen gives tW = 291.6, and a 1000x2000 bitmap has a ratio of
        // 0.5, so tH = 291.6 / 0.5 = 583.2.
        double tW = DisplayUtils.getScreenWidth(this.activity) * 0.27;
        Bitmap it = bitmap;
        double tH = tW / ((float) it.getWidth() / it.getHeight());
        tH = l.a(tH, DisplayUtils.getScreenHeight(this.activity) * 0.27);
        ImageView imageView = (ImageView) this.activity.findCachedView(Ids.shareCardIv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(a_2.a(tW), a_2.a(tH));
        imageView.setLayoutParams(layoutParams);
        ((ImageView)this.activity.findCachedView(Ids.shareCardIv)).setImageBitmap(bitmap);
        ImageView imageView1 = (ImageView) this.activity.findCachedView(Ids.shareCardIv);
        // The image matrix set below takes effect only with the MATRIX scale type, so this must
        // stay.
        imageView1.setScaleType(ImageView.ScaleType.MATRIX);
        ImageView imageView2 = (ImageView) this.activity.findCachedView(Ids.shareCardIv);
        Matrix matrix = new Matrix();
        // One ratio for both axes keeps the aspect ratio while the bitmap's width fills tW; in the
        // example, 291.6 / 1000 = 0.2916, so the 2000 px height draws at 583.2.
        float ratio = (float) (tW / bitmap.getWidth());
        matrix.setScale(ratio, ratio);

        imageView2.setImageMatrix(matrix);

        LinearLayout linearLayout = (LinearLayout) this.activity.findCachedView(Ids.floatingLl);
        linearLayout.setVisibility(View.VISIBLE);
        // The card starts half its width to the right and fully transparent, then moves to its
        // resting place over 250 ms. The end action marks the card ready, so outside taps are
        // ignored until the slide-in finishes.
        linearLayout.setTranslationX((float) tW / 2);
        linearLayout.setAlpha(0f);
        linearLayout.animate().translationX(0f).alpha(1f).setDuration(250l)
                .withEndAction(new CardReadyRunnable(linearLayout, this, tW))
                .start();
    }

    /**
     * These fields are package-visible because CardReadyRunnable reads them from its click
     * listener.
     */
    final FloatingShareCardActivity activity;
    final Uri uri;
    final Post post;
}
