/*
 * Back button: a centred 30dp back image inside a frame with 15dp horizontal padding. A tap
 * anywhere in the frame finishes the hosting Activity.
 */
package com.renmerel.activitys.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.theme.ui.image.TopBackImage;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TopBackView extends FrameLayout {

    private final void initViews(Context context) {
        TopBackImage imageView = new TopBackImage(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ContextExtKt.dpToPx(context, 30.0F),
                ContextExtKt.dpToPx(context, 30.0F));
        // 17 is Gravity.CENTER, so the image is centred both horizontally and vertically.
        params.gravity = 17;
        this.addView(imageView, params);
        // The padding widens the tap target by 15dp on each side without resizing the image.
        this.setPadding(ContextExtKt.dpToPx(context, 15.0F), 0, ContextExtKt.dpToPx(context, 15.0F), 0);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context viewContext = getContext();
                // Only a context that is itself an Activity is finished. A context that merely
                // wraps one fails this check, and the tap does nothing.
                Activity activity = viewContext instanceof Activity ? (Activity) viewContext : null;
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public TopBackView(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * Has no members, and the static block below only creates an instance that is thrown away.
     */
    public static final class Companion {

        private Companion() { }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
