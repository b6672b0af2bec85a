/*
 * Holds video post items on top of NormalPostHolder; bind hides the play icon after the base bind.
 * The factory inflates the video layout and wraps it in a NormalPostHolder.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;

public class VideoViewHolder extends NormalPostHolder {
    public static final VideoViewHolderFactory FACTORY = new VideoViewHolderFactory();

    public static final class VideoViewHolderFactory {
        private VideoViewHolderFactory() {
        }

        public final NormalPostHolder create(ViewGroup parent) {
            return new NormalPostHolder(inflateItemView(parent));
        }

        public final View inflateItemView(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post_video, parent, false);
            return inflate;
        }
    }

    public VideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Post post) {
        super.bind(post);
        View findViewById = this.itemView.findViewById(ViewIds.video_play_iv);
        // The icon view may be absent from the layout, so it is hidden (8 is GONE) only when
        // found.
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
    }
}
