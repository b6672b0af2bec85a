/*
 * Default mute listener that does nothing, by forwarding to the interface's empty DefaultImpls
 * method.
 */
package com.renmerel.activitys.core.ad;

public final class DefaultListener implements AdVideoPlayerView.Listener {
    DefaultListener() {
    }

    @Override
    public void onMutedChanged(boolean muted) {
        AdVideoPlayerView.Listener.DefaultImpls.onMutedChanged(this, muted);
    }
}
