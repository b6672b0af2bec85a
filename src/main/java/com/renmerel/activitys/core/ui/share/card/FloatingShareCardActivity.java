/*
 * Routed screen that shows a card image, given by Uri, floating over the content. onCreate hides
 * the card container, installs a CardListener on the root FloatingFrameLayout and then calls
 * loadBitmap. loadBitmap decodes the Uri through a Single, hands the bitmap to BitmapConsumer and
 * finishes on any error. BitmapConsumer and ShowControlsRunnable read cardUri, mEnableTouchOutside
 * and the view cache. mEnableTouchOutside is set once the entry animation ends and cleared when an
 * exit animation starts.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;

import app.util.StatusBarUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

@Route(path = "/app/floatingcard")
public final class FloatingShareCardActivity extends BaseActivity {

    /**
     * Backs _$_findCachedViewById and is created lazily on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Filled by ARouter's injection from the floatingcard_image extra; loadBitmap and the card
     * click both read it.
     */
    @Autowired(name = "floatingcard_image")
    public Uri cardUri;

    /**
     * Package-visible so ShowControlsRunnable can enable outside-tap closing after the entry
     * animation.
     */
    boolean mEnableTouchOutside;

    final void close() {
        finish();
        // Called after finish so that the non animation replaces the default exit transition.
        overridePendingTransition(R.anim.non, R.anim.non);
    }

    private final void loadBitmap() {
        subscribe(Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public final Bitmap call() throws FileNotFoundException {
                // openInputStream's FileNotFoundException, and the error Single.fromCallable emits
                // when decodeStream returns null, both reach the error consumer below.
                InputStream descriptor = getContentResolver().openInputStream(cardUri);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(descriptor);
                } catch (Throwable e) {
                    // Rethrows the decode failure after closeFinally closes the stream, attaching
                    // any close failure to it.
                    try {
                        throw e;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(descriptor, e);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(descriptor, null);
                return bitmap;
            }
        }), new BitmapConsumer(this), new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                finish();
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A miss stores whatever findViewById returned, including null.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate to suppress the entry transition as well.
        overridePendingTransition(R.anim.non, R.anim.non);
        super.onCreate(bundle);
        setContentView(R.layout.activity_floating_share_card);
        enableSwipeBack(false);

        StatusBarUtils.setStatusBar(0, false, false, this);
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(ViewIds.floatingLl);
        // Kept gone until BitmapConsumer has sized the card and starts the entry animation.
        layout.setVisibility(View.GONE);

        ((FloatingFrameLayout) _$_findCachedViewById(ViewIds.root)).setListener(
                new CardListener() {
            @Override
            public void onDismiss() {
                close();
            }

            @Override
            public void onOutsideTouch(MotionEvent event) {
                // The flag is cleared at the start of the exit animation, so repeated outside taps
                // start only one exit.
                if (mEnableTouchOutside) {
                    ((LinearLayout) _$_findCachedViewById(ViewIds.floatingLl)).animate()
                            .translationX((float) ((ImageView) _$_findCachedViewById(ViewIds.shareCardIv)).getMeasuredWidth() / 2.0f)
                            .alpha(0.0F).setDuration(250L)
                            .withStartAction(new Runnable() {
                                @Override
                                public final void run() {
                                    mEnableTouchOutside = false;
                                }
                            }).withEndAction(new Runnable() {
                        @Override
                        public final void run() {
                            close();
                        }
                    }).start();
                }
            }
        });
        // Called last so that the listener and the hidden container are in place before
        // BitmapConsumer can run.
        loadBitmap();
    }

    @Override
    public void onBackPressed() {
    }

}
