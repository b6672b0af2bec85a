package com.renmerel.activitys.core.ext;

import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;

import app.AppGlobals;

import c5.a0_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter;
import com.renmerel.activitys.core.util.UserAgentProvider;

import java.io.File;

/**
 * Helpers that tie a player or player view to a LifecycleOwner and control playback, muting and
 * sources.
 */
public final class ExoPlayerKt {
    /**
     * Pauses on pause, resumes on resume, and on destroy calls a() on the player and removes this
     * observer so it runs once.
     */
    public static final void bindPlayerToLifecycle(final a0_2 player, LifecycleOwner owner) {
        owner.getLifecycle().a(new LifecycleObserverAdapter() {
            @Override
            public void onDestroy(LifecycleOwner lifecycleOwner) {
                player.a();
                // Removing the observer here keeps the destroyed owner's lifecycle from holding
                // the player through this anonymous class.
                lifecycleOwner.getLifecycle().c(this);
            }

            @Override
            public void onPause(LifecycleOwner lifecycleOwner) {
                AppGlobals.logger().log("Player.observe, onPause, player state: " + player.z());
                ExoPlayerKt.pauseIfPlaying(player);
            }

            @Override
            public void onResume(LifecycleOwner lifecycleOwner) {
                AppGlobals.logger().log("Player.observe, onResume, player state: " + player.z());
                // Resumes whenever the owner resumes, even if playback was already paused before
                // onPause.
                ExoPlayerKt.resumeIfPaused(player);
            }
        });
    }

    /**
     * On destroy the view is detached from its player by setting it to null, then the observer
     * removes itself.
     */
    public static final void bindPlayerViewToLifecycle(final PlayerView playerView, LifecycleOwner owner) {
        owner.getLifecycle().a(new LifecycleObserverAdapter() {
            @Override
            public void onDestroy(LifecycleOwner lifecycleOwner) {
                playerView.setPlayer(null);
                lifecycleOwner.getLifecycle().c(this);
            }

            @Override
            public void onPause(LifecycleOwner lifecycleOwner) {
                playerView.A();
            }

            @Override
            public void onResume(LifecycleOwner lifecycleOwner) {
                playerView.B();
            }
        });
    }

    /**
     * Checks i() first so that v(false) is only sent while i() is true.
     */
    public static final void pauseIfPlaying(a0_2 player) {
        if (player.i()) {
            player.v(false);
        }
    }

    /**
     * Parses the absolute path itself as the Uri, so the path has no file scheme.
     */
    public static final void playFile(c5.j_2 player, File file) {
        player.G(new x5.g_2.b_2(new l6.v_2()).a(Uri.parse(file.getAbsolutePath())));
    }

    public static final void playUri(c5.j_2 player, String uri) {
        // Network sources go through the app media cache, using the app user agent for requests.
        m6.e_2 dataSourceFactory = new m6.e_2(AppGlobals.mediaCache(), new l6.q_2(AppGlobals.application(), UserAgentProvider.get()));
        player.G(new x5.g_2.b_2(dataSourceFactory).a(Uri.parse(uri)));
    }

    public static final void resumeIfPaused(a0_2 player) {
        if (!player.i()) {
            player.v(true);
        }
    }

    /**
     * Volume is 0 when muted and 1 otherwise; nothing happens when t() returns null.
     */
    public static final void setMuted(a0_2 player, boolean muted) {
        a0_2.a_2 audio = player.t();
        if (audio != null) {
            audio.d(muted ? 0.0f : 1.0f);
        }
    }
}
