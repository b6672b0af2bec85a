/*
 * Sizes and reveals the floating share card once its bitmap has loaded. The card is 27% of the
 * screen width, and its height follows the bitmap's aspect ratio but is capped at 27% of the
 * screen height. The image is scaled by a matrix so that its width fills the card. The container
 * then slides in from the right while fading in, and ShowControlsRunnable runs when that animation
 * ends. The activity reference is shared with that runnable.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.ViewIds;

import app.util.DisplayUtil;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

final class BitmapConsumer<T> implements Consumer<Bitmap> {
    final FloatingShareCardActivity activity;

    BitmapConsumer(FloatingShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        // Example: on a 1080 px wide screen, cardWidth is 291.6; the value stays a double until
        // roundToInt sizes the view.
        double cardWidth =
                (double) DisplayUtil.getScreenWidth(activity) * 0.27D;
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "it");
        float ratio = (float) bitmap.getWidth() / (float) bitmap
                .getHeight();
        // A 600x1200 bitmap has ratio 0.5, giving 583.2, which a 1920 px tall screen caps at
        // 518.4; a capped card clips the image's bottom.
        double height =
                RangesKt.coerceAtMost(cardWidth / (double) ratio,
                        (double) DisplayUtil.getScreenHeight(activity) * 0.27D);
        ImageView shareCardIv = (ImageView) activity._$_findCachedViewById(ViewIds.shareCardIv);
        shareCardIv.setLayoutParams(
                new LinearLayout.LayoutParams(
                        kotlin.math.MathKt.roundToInt(cardWidth), kotlin.math.MathKt.roundToInt(height)));
        ((ImageView) activity._$_findCachedViewById(
                ViewIds.shareCardIv)).setImageBitmap(bitmap);
        shareCardIv = (ImageView) activity._$_findCachedViewById(
                ViewIds.shareCardIv);
        // ImageView applies setImageMatrix only under ScaleType.MATRIX, so this must be set for
        // the scale below to take effect.
        shareCardIv.setScaleType(ImageView.ScaleType.MATRIX);
        shareCardIv = (ImageView) activity._$_findCachedViewById(
                ViewIds.shareCardIv);
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio and fits the width exactly; for 600
        // px wide that is 291.6 / 600 = 0.486.
        float scale = (float) (cardWidth / (double) bitmap.getWidth());
        matrix.setScale(scale, scale);
        shareCardIv.setImageMatrix(matrix);
        LinearLayout layout = (LinearLayout) activity._$_findCachedViewById(
                ViewIds.floatingLl);
        layout.setVisibility(View.VISIBLE);
        // The container starts half a card width to the right and invisible, which this animation
        // then undoes.
        layout.setTranslationX((float) cardWidth / 2);
        layout.setAlpha(0.0F);
        layout.animate().translationX(0.0F).alpha(1.0F).setDuration(250L).withEndAction(new ShowControlsRunnable(layout, this, cardWidth)).start();
    }
}
