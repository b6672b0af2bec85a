/*
 * Video view built on TextureView: playback needs both a uri, from setVideoURI, and a Surface,
 * from onSurfaceTextureAvailable. open() runs when either one arrives and goes ahead only once
 * both are set. Each open releases the previous MediaPlayer and builds a fresh one, giving it the
 * stored listeners and starting async preparation. When the texture is destroyed the player is
 * released and the surface dropped, so a later surface makes open() prepare the video again.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video into a TextureView: setVideoURI prepares it once the view's surface is there, the
 * listeners hear the player, play() starts it.
 */
public class TexturePlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    /**
     * Non-null only between the texture's availability and its destruction.
     */
    private Surface surface;
    private Uri uri;
    /**
     * The listeners are kept in fields so that every new player in open() gets them, whichever
     * order the setters and open run in.
     */
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnInfoListener onInfo;

    public TexturePlayerView(Context context) {
        this(context, null);
    }

    public TexturePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
        // Also applied to the player that exists now, if any, so a late setter still takes effect.
        if (player != null) player.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
        if (player != null) player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onError = listener;
        if (player != null) player.setOnErrorListener(listener);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfo = listener;
        if (player != null) player.setOnInfoListener(listener);
    }

    public void setVideoURI(Uri uri) {
        // The uri is stored first; without a surface yet, open returns early and runs again when
        // the texture arrives.
        this.uri = uri;
        open();
    }

    public void play() {
        // Does nothing while there is no player, that is before both the uri and the surface are
        // set.
        if (player != null) player.start();
    }

    private void open() {
        // Whichever of the uri and the surface comes second triggers the real open.
        if (uri == null || surface == null) {
            return;
        }
        // Only one player exists at a time; the old one is freed before the new one is made.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(onPrepared);
        player.setOnCompletionListener(onCompletion);
        player.setOnErrorListener(onError);
        player.setOnInfoListener(onInfo);
        player.setSurface(surface);
        try {
            player.setDataSource(getContext(), uri);
            // Preparation happens in the background, and onPrepared is called when it finishes.
            player.prepareAsync();
        } catch (Exception e) {
            // Failures in setDataSource or prepareAsync are passed to onError as
            // MEDIA_ERROR_UNKNOWN with an extra of 0.
            if (onError != null) onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is released first because its surface is going away.
        release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
