/*
 * Binds a video post on top of VideoViewHolder, shows the play icon when the layout has one and
 * picks highlighted or normal styling. highlighted is read only in bind, so setHighlighted must
 * come before bind to change how the row looks. In the highlighted case it sets a dark background,
 * a white title and a dimmed divider. In the normal case it sets a full-opacity divider and a
 * title state taken from history.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ViewUtils;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Post;

/**
 * 视频文章 ViewHolder
 */
public final class VideoPostHolder extends com.renmerel.activitys.core.ui.index.home.renmerel.holder.VideoViewHolder {

    public static final class VideoHolderFactory {

        private VideoHolderFactory() {
        }

        public final VideoPostHolder create(ViewGroup viewGroup) {
            return new VideoPostHolder(com.renmerel.activitys.core.ui.index.home.renmerel.holder.VideoViewHolder.FACTORY.inflateItemView
                    (viewGroup));
        }
    }

    public static final VideoPostHolder.VideoHolderFactory factory2 = new VideoPostHolder.VideoHolderFactory();
    /**
     * Defaults to false, so rows use normal styling unless a caller sets it.
     */
    private boolean highlighted;

    public VideoPostHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Post post) {
        super.bind(post);
        View playIv = itemView.findViewById(R.id.video_play_iv);
        // The null check allows item layouts without a play icon.
        if (playIv != null) {
            playIv.setVisibility(View.VISIBLE);
        }
        if (highlighted) {
            itemView.setBackgroundResource(ColorRes.black12);
            ((TextView) itemView.findViewById(R.id.title_tv)).setTextColor(Color.WHITE);
            ViewUtils.setPaddingLeftAndRight(0, itemView.findViewById(R.id.cover_fl));
            // An alpha of 0.3 dims the divider against the dark highlighted background. The normal
            // branch restores it to 1.0.
            ViewUtils.setAlpha(0.3f, itemView.findViewById(R.id.divider));
        } else {
            ViewUtils.setPaddingLeftAndRight(0, itemView.findViewById(R.id.cover_fl));
            ViewUtils.setAlpha(1.0f, itemView.findViewById(R.id.divider));
            // The history-based title state is applied only in the normal branch. The highlighted
            // branch forces a white title instead.
            updateTitleState();
        }
    }

    public final void setHighlighted(boolean z) {
        this.highlighted = z;
    }
}
