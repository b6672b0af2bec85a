/*
 * Shows a floating share card for an image Uri passed in the intent, then lets the user open it or
 * send it away. onCreate hides the card, wires the FloatingFrameLayout's listener and calls
 * loadShareCard. loadShareCard decodes the Uri's bitmap in a Callable and subscribes a
 * BitmapLoadedConsumer, plus an error callback that finishes the activity. The cardReady flag is
 * set by CardReadyRunnable after the slide-in and cleared when the slide-out starts, and it gates
 * outside-tap dismissal. View lookups go through findCachedView.
 */
package com.renmerel.activitys.core.share.ui.activity;

import a.a.d.f;
import a.a.y;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import b.d.b_2;

import com.renmerel.activitys.core.CoreResources.Anims;
import com.renmerel.activitys.core.CoreResources.Ids;
import com.renmerel.activitys.core.CoreResources.Layouts;
import com.renmerel.activitys.core.base.ui.activity.BaseActivity;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.android.common.util.StatusBarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class FloatingShareCardActivity extends BaseActivity {

    private boolean cardReady;
    /**
     * Created on first lookup and keyed by view id. A null result is stored, but it reads back as
     * a miss, so the id is looked up again on each call.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the activity opens with the Anims.non transition.
        overridePendingTransition(Anims.non, Anims.non);
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_floating_share_card);
        setDefaultDecorEnabled(false);

        StatusBarUtils.setStatusBarStyle(0, false, false, this);

        LinearLayout floatingLl = (LinearLayout) findCachedView(Ids.floatingLl);
        // The card stays hidden until BitmapLoadedConsumer makes it visible and slides it in.
        floatingLl.setVisibility(View.GONE);

        FloatingFrameLayout root = (FloatingFrameLayout) findCachedView(Ids.root);
        root.setListener(new OutsideTouchListener() {
            @Override
            public void onOutsideTouch(MotionEvent event) {
                // Clearing the flag in the start action means a second outside tap during the
                // slide-out cannot start another animation or a second dismissal.
                if (cardReady) {
                    LinearLayout floatingLl = (LinearLayout) findCachedView(Ids.floatingLl);
                    ImageView shareCardIv = (ImageView) findCachedView(Ids.shareCardIv);
                    // Mirrors the entry: the card slides right by half the image's width while
                    // fading out over 250 ms, then the activity finishes.
                    floatingLl.animate().translationX(shareCardIv.getMeasuredWidth()/2f).alpha(0f).setDuration(250)
                            .withStartAction(new Runnable() {
                                @Override
                                public final void run() {
                                    cardReady = false;
                                }
                            })
                            .withEndAction(new Runnable() {
                                @Override
                                public final void run() {
                                    dismissCard(FloatingShareCardActivity.this);
                                }
                            }).start();
                }
            }

            @Override
            public void onSlideOut() {
                // Fired after the user drags the card past the release threshold and the drag
                // settles.
                dismissCard(FloatingShareCardActivity.this);
            }
        });

        loadShareCard();
    }

    private void loadShareCard() {
        Parcelable entityUriParcelable = getIntent().getParcelableExtra("BUNDLE_KEY_ENTITY");
        final Uri uri = (Uri) entityUriParcelable;
        // The post may be absent and is passed along unchanged to the consumer and then to
        // ShareCardActivity.
        Post secondaryPost = getIntent().getParcelableExtra("BUNDLE_KEY_SECONDARY");

        subscribe(y.b((Callable<Bitmap>) new Callable<Bitmap>() {

            @Override
            public Bitmap call() throws IOException {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                // failure stays null on success, so b_2.a receives an exception only when decoding
                // threw.
                Throwable failure = null;
                try {
                    return BitmapFactory.decodeStream(inputStream);
                } catch (Throwable e) {
                    failure = e;
                    throw e;
                } finally {
                    b_2.a(inputStream, failure);
                }
            }
        }), new BitmapLoadedConsumer(this, uri, secondaryPost), new f<Throwable>() {
            @Override
            public final void a(Throwable e) {
                // Any error in loading finishes the activity without showing the card.
                finish();
            }
        });
    }

    /**
     * These static helpers let BitmapLoadedConsumer and CardReadyRunnable reach the activity's
     * private state and exit path.
     */
    public static final void dismissCard(FloatingShareCardActivity thiz) {
        thiz.finishWithTransition();
    }

    public static final void setCardReady(FloatingShareCardActivity thiz, boolean cardReady) {
        thiz.cardReady = cardReady;
    }

    private void finishWithTransition() {
        finish();
        // Called after finish so the exit also uses Anims.non.
        overridePendingTransition(Anims.non, Anims.non);
    }

    /**
     * The card therefore leaves only by an outside tap, a drag-out, a click through to the share
     * screen, or a load error.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored.
    }
}
