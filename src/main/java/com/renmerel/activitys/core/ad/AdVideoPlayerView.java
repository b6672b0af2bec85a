/*
 * Wraps a video player surface in a flat rounded card with an ad label, a volume toggle and a
 * still image that covers the video until its first frame renders. A player is attached with
 * setExoPlayer, which also registers this view for video events; onRenderedFirstFrame then hides
 * the still image, and setShutterImage shows it again. Clicking the volume button flips the
 * attached player's volume between 0 and 1, updates the icon and reports the new muted state to
 * the listener, which starts as a no-op.
 */
package com.renmerel.activitys.core.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import android.support.v7.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ColorExtKt;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdVideoPlayerView extends CardView implements VideoListener {

    public Map<Integer, View> viewCache;

    private final AdTagView adTag;

    private Listener listener;

    private final PlayerView exoPlayerView;
    private final ImageView shutterImage;
    private final VolumeButton volumeButton;

    /**
     * Callback for mute changes made through the volume button; DefaultImpls holds the empty
     * default behaviour that DefaultListener forwards to.
     */
    public interface Listener {
        void onMutedChanged(boolean muted);

        final class DefaultImpls {
            public static void onMutedChanged(Listener listener, boolean muted) {
            }
        }
    }

    public AdVideoPlayerView(Context context) {
        super(context);
        this.viewCache = new LinkedHashMap();
        this.listener = new DefaultListener();
        // Zero elevation keeps the card flat, so only the corner radius is styled.
        setRadius(ColorExtKt.dimenFloat(this, R.dimen.card_radius));
        setCardElevation(0.0f);
        setMaxCardElevation(0.0f);
        // The inflated layout is attached to this card before the lookups, so findViewById reaches
        // the player view, tag, button and image by id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_video_player, this, true);
        View findViewById = view.findViewById(R.id.avp_player_view);
        this.exoPlayerView = (PlayerView) findViewById;
        View findViewById2 = view.findViewById(R.id.avp_ad_tag);
        this.adTag = (AdTagView) findViewById2;
        View findViewById3 = view.findViewById(R.id.avp_volume_btn);
        this.volumeButton = (VolumeButton) findViewById3;
        View findViewById4 = view.findViewById(R.id.shutter_image);
        this.shutterImage = (ImageView) findViewById4;
        this.exoPlayerView.setResizeMode(4);
        // The style is set before setVolumeOn because the icon is picked from the current style;
        // the button starts out showing volume off.
        this.volumeButton.setStyle(VolumeButton.Style.BORDERLESS);
        this.volumeButton.setVolumeOn(false);
        this.volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdVideoPlayerView.toggleVolume(AdVideoPlayerView.this, view);
            }
        });
    }

    /**
     * Same setup as the one-argument constructor; this is the one used when the view is inflated
     * from XML with attributes.
     */
    public AdVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap();
        this.listener = new DefaultListener();
        setRadius(ColorExtKt.dimenFloat(this, R.dimen.card_radius));
        setCardElevation(0.0f);
        setMaxCardElevation(0.0f);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_video_player, this, true);
        View findViewById = view.findViewById(R.id.avp_player_view);
        this.exoPlayerView = (PlayerView) findViewById;
        View findViewById2 = view.findViewById(R.id.avp_ad_tag);
        this.adTag = (AdTagView) findViewById2;
        View findViewById3 = view.findViewById(R.id.avp_volume_btn);
        this.volumeButton = (VolumeButton) findViewById3;
        View findViewById4 = view.findViewById(R.id.shutter_image);
        this.shutterImage = (ImageView) findViewById4;
        this.exoPlayerView.setResizeMode(4);
        this.volumeButton.setStyle(VolumeButton.Style.BORDERLESS);
        this.volumeButton.setVolumeOn(false);
        this.volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdVideoPlayerView.toggleVolume(AdVideoPlayerView.this, view);
            }
        });
    }

    /**
     * Does nothing when no ExoPlayer or audio component is attached. A volume of exactly zero
     * unmutes to full volume 1.0; any other value, e.g. 0.5, mutes to 0. The listener then
     * receives muted=false or muted=true to match.
     */
    private static final void toggleVolume(AdVideoPlayerView this$0, View it) {
        ExoPlayer exoPlayer = this$0.getExoPlayer();
        if (exoPlayer != null) {
            Player.AudioComponent audioComponent = exoPlayer.getAudioComponent();
            if (audioComponent != null) {
                if (audioComponent.getVolume() == 0.0f) {
                    audioComponent.setVolume(1.0f);
                    this$0.volumeButton.setVolumeOn(true);
                    this$0.listener.onMutedChanged(false);
                    return;
                }
                audioComponent.setVolume(0.0f);
                this$0.volumeButton.setVolumeOn(false);
                this$0.listener.onMutedChanged(true);
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // The first frame is visible now, so the still image is hidden (GONE) to reveal the video.
        this.shutterImage.setVisibility(8);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        VideoListener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    /**
     * Visibility and text are set independently; a null tag shows the default label even while the
     * label is hidden.
     */
    public final void setAdTag(boolean visible, String tag) {
        ColorExtKt.setVisible(this.adTag, visible);
        this.adTag.setTag(tag);
    }

    /**
     * Shows the image again before loading, so it covers the surface until the next first frame is
     * rendered.
     */
    public final void setShutterImage(String url) {
        this.shutterImage.setVisibility(0);
        ImageLoader.load(Glide.with(this.shutterImage), url).into(this.shutterImage);
    }

    /**
     * Changes only the icon, not the player's volume; callers set the volume separately.
     */
    public final void setMuted(boolean muted) {
        this.volumeButton.setVolumeOn(!muted);
    }

    public final PlayerView getExoPlayerView() {
        return this.exoPlayerView;
    }

    /**
     * Null when no player is attached or when the attached Player is not an ExoPlayer.
     */
    public final ExoPlayer getExoPlayer() {
        Player player = this.exoPlayerView.getPlayer();
        if (player instanceof ExoPlayer) {
            return (ExoPlayer) player;
        }
        return null;
    }

    /**
     * With null, this view stops listening to the currently attached player before it is cleared;
     * with a player, it starts listening to the new one. Either way the value is then handed to
     * the PlayerView.
     */
    public final void setExoPlayer(ExoPlayer value) {
        if (value == null) {
            Player player = this.exoPlayerView.getPlayer();
            if (player != null) {
                Player.VideoComponent videoComponent = player.getVideoComponent();
                if (videoComponent != null) {
                    videoComponent.removeVideoListener(this);
                }
            }
        } else {
            Player.VideoComponent videoComponent = value.getVideoComponent();
            if (videoComponent != null) {
                videoComponent.addVideoListener(this);
            }
        }
        this.exoPlayerView.setPlayer(value);
    }

    public final void setListener(Listener listener2) {
        this.listener = listener2;
    }

    public final Listener getListener() {
        return this.listener;
    }
}
