/*
 * Runs when the card's slide-in animation ends. It marks the activity's card as ready, which turns
 * on outside-tap dismissal, and makes the floating layout clickable. A click opens
 * ShareCardActivity with the consumer's uri and post, then finishes the floating activity.
 */
package com.renmerel.activitys.core.share.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

final class CardReadyRunnable implements Runnable {

    CardReadyRunnable(LinearLayout floatingLl, BitmapLoadedConsumer bitmapLoadedConsumer, double tW) {
        this.layout = floatingLl;
        this.consumer = bitmapLoadedConsumer;
        this.width = tW;
    }

    @Override
    public final void run() {
        // Until this flag is true, the activity's outside-touch handler does nothing.
        FloatingShareCardActivity.setCardReady(this.consumer.activity, true);
        this.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(CardReadyRunnable.this.consumer.activity, ShareCardActivity.class);
                // The uri goes back out under the same "BUNDLE_KEY_ENTITY" key loadShareCard read
                // it from, while the post uses ShareCardActivity's own key rather than
                // "BUNDLE_KEY_SECONDARY".
                intent.putExtra("BUNDLE_KEY_ENTITY", (Parcelable) CardReadyRunnable.this.consumer.uri);
                intent.putExtra(ShareCardActivity.Companion.getPostExtraKey(), (Parcelable) CardReadyRunnable.this.consumer.post);
                CardReadyRunnable.this.consumer.activity.startActivity(intent);
                // Finishing after startActivity takes the floating card away once the full share
                // screen has been launched.
                FloatingShareCardActivity.dismissCard(CardReadyRunnable.this.consumer.activity);
            }
        });
    }

    final LinearLayout layout;
    final BitmapLoadedConsumer consumer;
    final double width;
}
