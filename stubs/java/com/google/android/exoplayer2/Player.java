// Stand-in for ExoPlayer 2's Player (the library is not served): what a player view and its callers see of a player.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.video.VideoListener;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface AudioComponent {
        /** 0 (silent) to 1 (full). */
        void setVolume(float audioVolume);

        float getVolume();
    }

    interface VideoComponent {
        void addVideoListener(VideoListener listener);

        void removeVideoListener(VideoListener listener);
    }

    AudioComponent getAudioComponent();

    VideoComponent getVideoComponent();

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    long getCurrentPosition();

    void release();
}
