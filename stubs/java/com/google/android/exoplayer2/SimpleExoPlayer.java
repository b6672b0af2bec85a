// Stand-in for ExoPlayer 2's SimpleExoPlayer (the library is not served): keeps a player's state (media, play/pause, position, volume) without decoding anything.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare() goes to BUFFERING, then READY on the next turn of the player's looper. While READY and
 * playWhenReady the position advances with the clock; the first time that happens after a prepare
 * the video listeners hear onRenderedFirstFrame (a frame would be on screen then).
 */
public class SimpleExoPlayer implements ExoPlayer, Player.AudioComponent, Player.VideoComponent {

    private final Handler handler;
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private long positionMs;
    private long playingSince = -1;
    private boolean firstFrameReported;
    private boolean released;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void prepare(final MediaSource source) {
        if (released) {
            return;
        }
        mediaSource = source;
        positionMs = 0;
        playingSince = -1;
        firstFrameReported = false;
        state = STATE_BUFFERING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && mediaSource == source && state == STATE_BUFFERING) {
                    state = STATE_READY;
                    updatePlaying();
                }
            }
        });
    }

    @Override
    public AudioComponent getAudioComponent() {
        return this;
    }

    @Override
    public VideoComponent getVideoComponent() {
        return this;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        updatePlaying();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        if (playingSince >= 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public long getCurrentPosition() {
        // With no media length known, the position keeps growing with the clock and the state
        // never becomes STATE_ENDED, unlike the library, which stops at the end of the media.
        return playingSince < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playingSince;
    }

    @Override
    public void release() {
        playWhenReady = false;
        updatePlaying();
        released = true;
        mediaSource = null;
        state = STATE_IDLE;
        videoListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setVolume(float audioVolume) {
        volume = Math.max(0f, Math.min(1f, audioVolume));
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.addIfAbsent(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    private void updatePlaying() {
        boolean playing = state == STATE_READY && playWhenReady;
        if (playing && playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
            // Listeners hear this even though no frame is drawn and no surface is set; the library
            // reports it only once a frame reaches the video surface.
            if (!firstFrameReported) {
                firstFrameReported = true;
                for (VideoListener listener : videoListeners) {
                    listener.onRenderedFirstFrame();
                }
            }
        } else if (!playing && playingSince >= 0) {
            positionMs = getCurrentPosition();
            playingSince = -1;
        }
    }
}
