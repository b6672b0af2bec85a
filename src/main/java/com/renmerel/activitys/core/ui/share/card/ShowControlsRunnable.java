/*
 * Runs when the card's entry animation ends. It enables outside-tap closing, and it makes a tap on
 * the card container open the share-card route with the card's Uri and then close the floating
 * screen.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;

import kotlin.jvm.internal.Intrinsics;

final class ShowControlsRunnable implements Runnable {
    final LinearLayout layout;
    final BitmapConsumer consumer;

    ShowControlsRunnable(LinearLayout layout,
            BitmapConsumer consumer, double cardWidth) {
        this.layout = layout;
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        consumer.activity.mEnableTouchOutside = true;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/share_card");
                Uri cardUri = consumer.activity.cardUri;
                // A null cardUri throws a NullPointerException here instead of navigating.
                if (cardUri == null) {
                    Intrinsics.throwNpe();
                }

                postcard.withParcelable("image", cardUri)
                        .navigation(consumer.activity);
                // Closing after navigation removes the floating screen.
                consumer.activity.close();
            }
        });
    }
}
