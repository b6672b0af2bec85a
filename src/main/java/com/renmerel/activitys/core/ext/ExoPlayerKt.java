/*
 * Static helpers that tie an ExoPlayer and its PlayerView to an Android lifecycle, and that
 * prepare media from a local file or from a cached network URI. Each bind method registers an
 * observer that passes pause and resume on to the player or view, and that removes itself on
 * destroy. pauseIfPlaying and resumeIfPaused only flip playWhenReady, so playback stops or
 * restarts without preparing the source again. setMuted switches the volume between 0 and 1
 * through the player's audio component.
 */
package com.renmerel.activitys.core.ext;

import android.net.Uri;

import android.arch.lifecycle.LifecycleOwner;

import app.AppGlobals;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import com.google.android.exoplayer2.ui.PlayerView;
import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter;
import com.renmerel.activitys.core.util.UserAgentUtil;

import java.io.File;

public final class ExoPlayerKt {
    /**
     * On destroy the player is released first and then the observer removes itself, so the player
     * must not be used after its owner is destroyed. Pause and resume log the playback state
     * before toggling playWhenReady.
     */
    public static final void bindPlayerToLifecycle(final Player player, LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleObserverAdapter() {
            @Override
            public void onDestroy(LifecycleOwner lifecycleOwner) {
                player.release();
                lifecycleOwner.getLifecycle().removeObserver(this);
            }

            @Override
            public void onPause(LifecycleOwner lifecycleOwner) {
                AppGlobals.logger().log("Player.observe, onPause, player state: " + player.getPlaybackState());
                ExoPlayerKt.pauseIfPlaying(player);
            }

            @Override
            public void onResume(LifecycleOwner lifecycleOwner) {
                AppGlobals.logger().log("Player.observe, onResume, player state: " + player.getPlaybackState());
                ExoPlayerKt.resumeIfPaused(player);
            }
        });
    }

    /**
     * On destroy this only detaches the player from the view; releasing the player is left to
     * bindPlayerToLifecycle. Pause and resume are forwarded to the view's own callbacks.
     */
    public static final void bindPlayerViewToLifecycle(final PlayerView playerView, LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleObserverAdapter() {
            @Override
            public void onDestroy(LifecycleOwner lifecycleOwner) {
                playerView.setPlayer(null);
                lifecycleOwner.getLifecycle().removeObserver(this);
            }

            @Override
            public void onPause(LifecycleOwner lifecycleOwner) {
                playerView.onPause();
            }

            @Override
            public void onResume(LifecycleOwner lifecycleOwner) {
                playerView.onResume();
            }
        });
    }

    public static final void pauseIfPlaying(Player player) {
        // The check skips a redundant setPlayWhenReady call when playback is already off.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    public static final void playFile(ExoPlayer player, File file) {
        // The absolute path is parsed as a Uri with no scheme, and FileDataSourceFactory reads it
        // from disk. prepare replaces whatever source the player had before.
        player.prepare(new ExtractorMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(file.getAbsolutePath())));
    }

    public static final void playUri(ExoPlayer player, String uri) {
        // Reads are served from AppGlobals.mediaCache() when the data is there, and otherwise from
        // a default upstream source built with the application context and the shared user agent.
        CacheDataSourceFactory dataSourceFactory = new CacheDataSourceFactory(AppGlobals.mediaCache(), new DefaultDataSourceFactory(AppGlobals.application(), UserAgentUtil.getUserAgent()));
        player.prepare(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(uri)));
    }

    public static final void resumeIfPaused(Player player) {
        // The check skips the call when playback is already requested.
        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
    }

    public static final void setMuted(Player player, boolean muted) {
        Player.AudioComponent audio = player.getAudioComponent();
        // A player with no audio component is left unchanged. Otherwise muted sets the volume to
        // 0.0 and unmuted sets it to full volume, 1.0.
        if (audio != null) {
            audio.setVolume(muted ? 0.0f : 1.0f);
        }
    }
}
