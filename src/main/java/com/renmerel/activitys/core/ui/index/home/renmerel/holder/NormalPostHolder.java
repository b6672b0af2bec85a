/*
 * Binds a standard post row: title, info, limited like and comment counts, and a cover image. The
 * cover is loaded into a custom Glide target whose setResource also reports exposure of the post's
 * advertisement, if it has one. This ties exposure to the target setting an image rather than to
 * bind itself. updateCommentCount and updateTitleState read the bound post through getPost and are
 * public, so callers can refresh a row after bind. A click opens the post and then refreshes the
 * title state.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;

/**
 * 普通文章 ViewHolder
 */
public class NormalPostHolder extends PostViewHolder {

    public static final class NormalHolderFactory {

        private NormalHolderFactory() {
        }

        public final NormalPostHolder create(ViewGroup viewGroup) {
            return new NormalPostHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_post_normal, viewGroup, false));
        }
    }

    public static final NormalPostHolder.NormalHolderFactory factory = new NormalPostHolder.NormalHolderFactory();

    public NormalPostHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing when no post is bound.
     */
    public final void updateCommentCount() {
        Post post = getPost();
        if (post != null) {
            TextView commentTextView = itemView.findViewById(R.id.comment_tv);
            commentTextView.setText(post.getCommentCountLimited());
        }
    }

    /**
     * The title is READED only when history recording is on, a post is bound and its id is
     * recorded in browsing history. Otherwise it is NORMAL. The null check allows layouts without
     * title_tv.
     */
    public final void updateTitleState() {
        ThemeTextView tv = itemView.findViewById(R.id.title_tv);
        if (tv != null) {
            Post post;
            tv.setState(isRecordHistory() && (post = getPost()) != null
                    && getBrowsingHistoryRepository().isRecorded(post.getId()) ?
                    ThemeTextView.State.READED : ThemeTextView.State.NORMAL);
        }
    }

    @Override
    public void bind(Post post) {
        super.bind(post);
        TextView handclapTextView = itemView.findViewById(R.id.handclap_tv);
        handclapTextView.setText(post.getAnonymousLikeLimited());
        TextView infoTextView = itemView.findViewById(R.id.info_tv);
        infoTextView.setText(post.getInfo());
        TextView titleTextView = itemView.findViewById(R.id.title_tv);
        titleTextView.setText(post.getTitle());
        // The comment count comes from getPost rather than the bind parameter.
        updateCommentCount();
        final ImageView itemViewImageView = itemView.findViewById(R.id.cover_iv);
        GlideRequest<Drawable> request = GlideApp.with(itemView.getContext()).load(post.getCoverImg());
        request.withDefaultOptions();
        // 监听广告曝光
        request.into(new com.bumptech.glide.request.target.DrawableImageViewTarget(itemViewImageView) {
            @Override
            protected void setResource(Drawable drawable) {
                super.setResource(drawable);
                // The post captured here is the one passed to this bind call.
                Advertisement advertisement = post.getAdvertisement();
                if (advertisement != null) {
                    advertisement.onExposure();
                }
            }
        });

        updateTitleState();
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        openPost(view);
        // This runs after openPost, so the row's title reflects whatever history state exists once
        // the post has been opened.
        updateTitleState();
    }
}
