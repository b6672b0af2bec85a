/*
 * Plays a single ad's video inline inside a nested scroll view at a fixed 16:9 shape. bind stores
 * the ad, fills in the label and still image, creates a muted, paused player when none is
 * attached, and starts tracking whether the view is on screen. updatePlayback runs the video only
 * while the lifecycle owner is resumed and the view is visible, and pauses it otherwise. Detaching
 * from the window drops the ad and releases the player, so a later bind creates a fresh one.
 */
package com.renmerel.activitys.core.ad;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.renmerel.activitys.core.ext.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoListener;
import com.renmerel.activitys.core.ext.ExoPlayerKt;
import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.android.common.widget.CompatNestedScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.Services;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PostVideoView extends AdVideoPlayerView {

    public Map<Integer, View> viewCache2;

    private float aspectRatio;
    private Advertisement advertisement;
    private boolean onScreen;

    /**
     * Reports an exposure to the bound ad on each first rendered frame; after detach the ad is
     * null, so nothing is reported.
     */
    private final VideoListener exposureListener;

    private boolean resumed;
    private final LifecycleObserverAdapter lifecycleObserver;

    public PostVideoView(Context context) {
        super(context);
        this.viewCache2 = new LinkedHashMap();
        // Width divided by height; 1.7777778 is 16/9.
        this.aspectRatio = 1.7777778f;
        this.exposureListener = new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {
                Advertisement advertisement = PostVideoView.this.advertisement;
                if (advertisement != null) {
                    advertisement.onExposure();
                }
            }
        };
        // Keeps resumed in step with the owner and re-evaluates playback on pause and resume; on
        // destroy it unregisters itself.
        this.lifecycleObserver = new LifecycleObserverAdapter() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
                PostVideoView.this.resumed = false;
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                PostVideoView.this.resumed = false;
                PostVideoView.this.updatePlayback();
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                PostVideoView.this.resumed = true;
                PostVideoView.this.updatePlayback();
            }
        };
    }

    public final void bind(Advertisement data, final LifecycleOwner owner, CompatNestedScrollView scrollView) {
        this.advertisement = data;
        setAdTag(data.isTagVisible(), data.getTag());
        setShutterImage(data.getImageLink());
        ExoPlayerKt.bindPlayerViewToLifecycle(getExoPlayerView(), owner);
        owner.getLifecycle().addObserver(this.lifecycleObserver);
        this.resumed = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        // A player is created only when none is attached, so rebinding an attached view keeps its
        // player and video.
        if (getExoPlayer() == null) {
            ExoPlayer player = Services.playerFactory().create(this);
            Player.VideoComponent videoComponent = player.getVideoComponent();
            if (videoComponent != null) {
                videoComponent.addVideoListener(this.exposureListener);
            }
            // The video is the ad's link, the one its tap opens in the video page.
            String videoLink = data.getLink();
            ExoPlayerKt.playUri(player, videoLink == null ? "" : videoLink);
            // The video is loaded but held paused and muted until updatePlayback finds the view
            // both resumed and on screen.
            ExoPlayerKt.pauseIfPlaying(player);
            ExoPlayerKt.setMuted(player, true);
            setExoPlayer(player);
        }
        // The tracker calls back with true or false as visibility changes, and each change updates
        // onScreen and playback.
        final ExposureTracker visibilityListener = Exposures.track(scrollView, this, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean bool) {
                onVisibilityChanged(bool.booleanValue());
                return Unit.INSTANCE;
            }

            public final void onVisibilityChanged(boolean visible) {
                PostVideoView.this.onScreen = visible;
                PostVideoView.this.updatePlayback();
            }
        });
        // One second after binding, the exposure check runs and playback is re-evaluated with
        // whatever onScreen holds at that moment.
        Services.mainHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                PostVideoView.checkExposure(visibilityListener, PostVideoView.this);
            }
        }, 1000);
    }

    private static final void checkExposure(ExposureTracker visibilityListener, PostVideoView this$0) {
        visibilityListener.expose();
        this$0.updatePlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.advertisement = null;
        // Unhooks the exposure listener, releases the player and clears it from the PlayerView, so
        // getExoPlayer returns null and the next bind builds a new player.
        Player exoPlayer = getExoPlayerView().getPlayer();
        if (exoPlayer != null) {
            Player.VideoComponent videoComponent = exoPlayer.getVideoComponent();
            if (videoComponent != null) {
                videoComponent.removeVideoListener(this.exposureListener);
            }
        }
        Player player = getExoPlayerView().getPlayer();
        if (player != null) {
            player.release();
        }
        getExoPlayerView().setPlayer(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced from width. E.g. a width of 1080 px gives 1080 / 1.7777778 = 607.5,
        // truncated to exactly 607 px, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (((float) View.MeasureSpec.getSize(widthMeasureSpec)) / this.aspectRatio), View.MeasureSpec.EXACTLY));
    }

    /**
     * Plays only when both resumed and onScreen are true, and any other combination pauses.
     * Nothing happens when no player is attached.
     */
    private final void updatePlayback() {
        if (this.resumed && this.onScreen) {
            Player player = getExoPlayerView().getPlayer();
            if (player != null) {
                ExoPlayerKt.resumeIfPaused(player);
            }
        } else {
            Player player2 = getExoPlayerView().getPlayer();
            if (player2 != null) {
                ExoPlayerKt.pauseIfPlaying(player2);
            }
        }
    }
}
