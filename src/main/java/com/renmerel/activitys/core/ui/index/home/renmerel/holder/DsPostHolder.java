/*
 * Binds a DS-type post: limited like and comment counts, info text, DS content and author, plus an
 * optional cover. The caller sets showCover before bind. bind is the only reader, so changing the
 * flag takes effect only on the next bind. A click runs the parent handling and then openPost.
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
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;

import kotlin.text.StringsKt;

/**
 * DS 类型文章 ViewHolder
 */
public final class DsPostHolder extends PostViewHolder {

    /**
     * Starts false, so covers stay hidden until a caller enables them.
     */
    private boolean showCover;

    public DsPostHolder(View itemView) {
        super(itemView);
    }

    public final void setShowCover(boolean z) {
        this.showCover = z;
    }

    public static final class DsHolderFactory {

        private DsHolderFactory() {
        }

        public final DsPostHolder create(ViewGroup viewGroup) {
            return new DsPostHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_post_ds,
                    viewGroup, false));
        }
    }

    public static final DsPostHolder.DsHolderFactory factory = new DsPostHolder.DsHolderFactory();

    @Override
    public void bind(Post post) {
        super.bind(post);
        TextView tv = itemView.findViewById(R.id.handclap_tv);
        // The limited variants return display strings, so they are set directly without
        // conversion.
        tv.setText(post.getAnonymousLikeLimited());
        TextView tv2 = itemView.findViewById(R.id.comment_tv);
        tv2.setText(post.getCommentCountLimited());
        TextView tv3 = itemView.findViewById(R.id.info_tv);
        tv3.setText(post.getInfo());
        TextView tv4 = itemView.findViewById(R.id.content_tv);
        tv4.setText(post.getDsContent());
        TextView tv5 = itemView.findViewById(R.id.author_tv);
        tv5.setText(post.getDsAuthor());
        String coverImg = post.getCoverImg();
        // The cover card shows only when the URL is non-null, non-blank and showCover is true.
        // Every other case hides it, which also resets a recycled view that showed a cover before.
        if (coverImg != null && !StringsKt.isBlank(coverImg) && this.showCover) {
            View view2 = itemView.findViewById(R.id.cover_card);
            view2.setVisibility(View.VISIBLE);
            GlideRequest<Drawable> request = GlideApp.with(itemView.getContext()).load(post.getCoverImg());
            request.withDefaultOptions();
            request.into((ImageView) itemView.findViewById(R.id.cover_iv));
        } else {
            View view = itemView.findViewById(R.id.cover_card);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        openPost(view);
    }

}
