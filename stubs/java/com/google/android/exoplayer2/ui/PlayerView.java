// Stand-in for ExoPlayer 2's PlayerView (the library is not served): the view a player is shown in.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/** Nothing is decoded, so the view only holds its player and resize mode (the area stays empty). */
public class PlayerView extends FrameLayout {

    private Player player;
    private int resizeMode;
    private boolean paused;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    /** null detaches the current player. */
    public void setPlayer(Player player) {
        this.player = player;
    }

    /** AspectRatioFrameLayout's modes: 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. */
    public void setResizeMode(int resizeMode) {
        // The mode is only stored here; the library applies it to its content frame's aspect
        // ratio.
        this.resizeMode = resizeMode;
        requestLayout();
    }

    /** Called from the activity's onPause. */
    public void onPause() {
        paused = true;
    }

    /** Called from the activity's onResume. */
    public void onResume() {
        paused = false;
    }
}
