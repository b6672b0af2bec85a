/*
 * Shares one ExoPlayer among the ad rows of a RecyclerView and plays only the first ad row
 * currently laid out. Scroll state changes drive it: leaving idle pauses the player. Reaching or
 * staying at idle picks the first child AdHolder, strips the player from the other ad rows and
 * shows their still images, and loads and attaches the player to that first row if it does not
 * already hold it. Adapter callbacks re-run that check a second after an ad row attaches and
 * unbind the player from rows that detach, while lifecycle events gate playback through the
 * resumed flag and release the player on destroy.
 */
package com.renmerel.activitys.core.ad;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.renmerel.activitys.core.ext.ExoPlayer;
import com.renmerel.activitys.core.ext.ExoPlayerKt;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapter.TrackedHolder;
import adapter.ViewTrackingAdapter;
import adapter.WrappedAdapter;
import app.Services;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

public final class PlayerMonitor extends RecyclerView.OnScrollListener implements ViewTrackingAdapter.Callback, LifecycleObserver {
    /**
     * Whether the last seen scroll state was idle; it is compared with each new state to spot
     * transitions.
     */
    private boolean idle;
    /**
     * Re-runs onScrollStateChanged with the list's current scroll state, so a delayed check
     * behaves like a fresh scroll event.
     */
    private final Function0<Unit> scrollCheck;
    // One instance is posted and removed, so removeCallbacks can cancel a pending check.
    private final Runnable scrollCheckRunnable;

    private final ExoPlayer player;
    private boolean resumed;

    public PlayerMonitor(LifecycleOwner owner, RecyclerView rv, ExoPlayer player) {
        super();
        this.player = player;
        this.idle = true;
        this.scrollCheck = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PlayerMonitor.this.onScrollStateChanged(rv, rv.getScrollState());
                return Unit.INSTANCE;
            }
        };
        final Function0<Unit> check = this.scrollCheck;
        this.scrollCheckRunnable = () -> runScrollCheck(check);
        owner.getLifecycle().addObserver(this);
        // Stored for lifecycle tracking; playback below only starts while resumed.
        this.resumed = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        rv.addOnScrollListener(this);
        // Seeds idle from the current state so the first callback sees the correct transition.
        this.idle = rv.getScrollState() == 0;
        // Unwraps one level of WrappedAdapter to find the tracking adapter; without one, this
        // monitor registers for no attach or detach callbacks.
        RecyclerView.Adapter adapter2 = rv.getAdapter();
        if (adapter2 instanceof WrappedAdapter) {
            adapter2 = ((WrappedAdapter) adapter2).unwrap();
        }
        ViewTrackingAdapter viewTrackingAdapter = adapter2 instanceof ViewTrackingAdapter ? (ViewTrackingAdapter) adapter2 : null;
        if (viewTrackingAdapter != null) {
            viewTrackingAdapter.setCallback(this);
        }
    }

    // Kotlin default-argument entry: bit 4 of the mask means no player was passed.
    public PlayerMonitor(LifecycleOwner owner, RecyclerView rv, ExoPlayer player, int mask, DefaultConstructorMarker marker) {
        this(owner, rv, (mask & 4) != 0 ? Services.playerFactory().create(owner) : player);
    }

    @Override
    public void onHolderAttached(TrackedHolder holder) {
        // Each ad attach cancels the pending check and schedules a new one 1000 ms later, so
        // several rows attaching in quick succession produce one check after the last of them.
        if (holder instanceof AdHolder) {
            Services.mainHandler().removeCallbacks(this.scrollCheckRunnable);
            Services.mainHandler().postDelayed(this.scrollCheckRunnable, 1000);
        }
    }

    private static final void runScrollCheck(Function0 tmp0) {
        tmp0.invoke();
    }

    @Override
    public void onHolderDetached(TrackedHolder holder) {
        // A detached ad row gives up the player, so its video events and frames no longer go to an
        // off-screen view.
        AdHolder adHolder = holder instanceof AdHolder ? (AdHolder) holder : null;
        AdVideoPlayerView playerView = adHolder == null ? null : adHolder.getPlayerView();
        if (playerView != null) {
            playerView.setExoPlayer(null);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean idle2 = newState == 0;
        // Only the idle-to-moving transition pauses; a moving-to-moving change does nothing
        // besides updating idle at the end.
        if (this.idle && !idle2) {
            ExoPlayerKt.pauseIfPlaying(this.player);
        } else if ((!this.idle && idle2) || (this.idle && idle2)) {
            // Maps child indices to laid-out child views, then to their holders, then keeps only
            // the AdHolders in layout order.
            Iterable<Integer> childIndices = RangesKt.until(0, recyclerView.getChildCount());
            List<View> children = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(childIndices, 10));
            Iterator<Integer> indexIterator = childIndices.iterator();
            while (indexIterator.hasNext()) {
                children.add(recyclerView.getChildAt(((IntIterator) indexIterator).nextInt()));
            }
            List<RecyclerView.ViewHolder> holders = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
            for (View child : children) {
                holders.add(recyclerView.getChildViewHolder(child));
            }
            List<AdHolder> visibles = new ArrayList<>();
            for (RecyclerView.ViewHolder viewHolder : holders) {
                AdHolder adHolder = viewHolder instanceof AdHolder ? (AdHolder) viewHolder : null;
                if (adHolder != null) {
                    visibles.add(adHolder);
                }
            }
            if (!visibles.isEmpty()) {
                // Every ad after the first loses the player and shows its ad image instead. E.g.
                // with children [post, ad A, post, ad B], A keeps or gets the player and B is
                // cleared.
                Iterator<AdHolder> hiddenIterator = visibles.subList(1, visibles.size()).iterator();
                while (hiddenIterator.hasNext()) {
                    AdHolder hidden = hiddenIterator.next();
                    hidden.getPlayerView().setExoPlayer(null);
                    AdVideoPlayerView playerView = hidden.getPlayerView();
                    Advertisement advertisement = hidden.getAdvertisement();
                    playerView.setShutterImage(advertisement == null ? null : advertisement.getImageLink());
                }
                AdHolder visibleHolder = (AdHolder) CollectionsKt.first(visibles);
                // The player is already attached to this row, so playback just continues when
                // resumed, without reloading the video.
                if (visibleHolder.getPlayerView().getExoPlayer() == this.player) {
                    if (this.resumed) {
                        ExoPlayerKt.resumeIfPaused(this.player);
                    }
                } else {
                    // Stops and resets the shared player, dropping the previous row's media before
                    // the new ad's video is loaded.
                    this.player.stop(true);
                    ExoPlayer exoPlayer = this.player;
                    Advertisement advertisement = visibleHolder.getAdvertisement();
                    String videoLink;
                    // The video is the ad's link, the one its tap opens in the video page.
                    if (advertisement == null || (videoLink = advertisement.getLink()) == null) {
                        videoLink = "";
                    }
                    ExoPlayerKt.playUri(exoPlayer, videoLink);
                    ExoPlayer exoPlayer2 = this.player;
                    Advertisement advertisement2 = visibleHolder.getAdvertisement();
                    // Muting follows the ad's flag; with no advertisement the player is unmuted.
                    ExoPlayerKt.setMuted(exoPlayer2, advertisement2 != null && advertisement2.isPlayerMuted());
                    if (this.resumed) {
                        ExoPlayerKt.resumeIfPaused(this.player);
                    }
                    // Attaching last lets setExoPlayer register the view for the first-frame event
                    // that hides its still image.
                    visibleHolder.getPlayerView().setExoPlayer(this.player);
                }
            }
        }
        this.idle = idle2;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner owner) {
        this.resumed = false;
        owner.getLifecycle().removeObserver(this);
        Services.mainHandler().removeCallbacks(this.scrollCheckRunnable);
        this.player.release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause(LifecycleOwner owner) {
        this.resumed = false;
        ExoPlayerKt.pauseIfPlaying(this.player);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume(LifecycleOwner owner) {
        this.resumed = true;
        ExoPlayerKt.resumeIfPaused(this.player);
    }
}
