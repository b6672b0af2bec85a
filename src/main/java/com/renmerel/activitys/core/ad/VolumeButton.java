/*
 * Image button that shows a volume on or off icon from one of two drawable styles and can toggle
 * an attached player's volume between 0 and 1 on click.
 */
package com.renmerel.activitys.core.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import android.support.v7.widget.AppCompatImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.renmerel.activitys.core.R;

public final class VolumeButton extends AppCompatImageView {

    public Map<Integer, View> viewCache;
    private Style style;

    /**
     * Each style pairs an on icon with an off icon, and the constructor takes them in that order.
     */
    public enum Style {
        ROUNDED(R.drawable.rounded_volume_on, R.drawable.rounded_volume_off),
        BORDERLESS(R.drawable.borderless_volume_on, R.drawable.borderless_volume_off);

        private final int off;
        private final int on;

        private Style(int on2, int off2) {
            this.on = on2;
            this.off = off2;
        }

        public final int getOff() {
            return this.off;
        }

        public final int getOn() {
            return this.on;
        }
    }

    public VolumeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap();
        // Starts in the ROUNDED style showing the off icon.
        this.style = Style.ROUNDED;
        setScaleType(ImageView.ScaleType.FIT_XY);
        setVolumeOn(false);
    }

    /**
     * The PlayerView is captured rather than its player, so each click acts on whichever player it
     * holds at that moment.
     */
    public final void bindPlayer(final PlayerView player) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VolumeButton.toggleVolume(player, VolumeButton.this, view);
            }
        });
    }

    /**
     * Same rule as the player view's toggle: a volume of exactly 0 becomes 1.0, anything else
     * becomes 0, and the icon is updated. No listener is notified here.
     */
    private static final void toggleVolume(PlayerView $player, VolumeButton this$0, View it) {
        Player player = $player.getPlayer();
        if (player != null) {
            Player.AudioComponent audioComponent = player.getAudioComponent();
            if (audioComponent != null) {
                if (audioComponent.getVolume() == 0.0f) {
                    audioComponent.setVolume(1.0f);
                    this$0.setVolumeOn(true);
                    return;
                }
                audioComponent.setVolume(0.0f);
                this$0.setVolumeOn(false);
            }
        }
    }

    /**
     * Does not redraw; call setVolumeOn afterwards to show the new style's icon.
     */
    public final void setStyle(Style style2) {
        this.style = style2;
    }

    public final Style getStyle() {
        return this.style;
    }

    public final void setVolumeOn(boolean isOn) {
        setImageResource(isOn ? this.style.getOn() : this.style.getOff());
    }
}
