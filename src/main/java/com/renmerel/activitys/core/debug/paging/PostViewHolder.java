/*
 * Holds one post card. The companion inflates the item layout and wraps it. bind pushes a post
 * into the card's data binding and loads its cover through Glide. openPost navigates to the post
 * screen by id. Because the holder sets itself as the binding's listener, the layout can call
 * openPost.
 */
package com.renmerel.activitys.core.debug.paging;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.databinding.PostCardBinding;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PostViewHolder extends RecyclerView.ViewHolder {

    public static final PostViewHolderCompanion companion = new PostViewHolderCompanion((DefaultConstructorMarker)null);
    private final GlideRequests glide;

    public PostViewHolder(View view, GlideRequests glide) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(glide, "glide");

        this.glide = glide;
    }

    public final void bind(Post post) {
        // The binding attached to the item view, made from its layout tag on the first bind.
        PostCardBinding postCardBinding = (PostCardBinding)android.databinding.DataBindingUtil.bind(itemView);
        if (postCardBinding != null) {
            postCardBinding.setPost(post);
            postCardBinding.setListener(this);
            // A null post gives a null model instead of throwing.
            GlideRequest<Drawable> collection = glide.load(post != null ? post.getCoverImg() : null);
            collection.withDefaultOptions();
            collection.into(postCardBinding.coverImage);
        }
    }

    public final void openPost(Long ssoId) {
        // A null id does nothing. Otherwise the id goes to the /app/post route under POST_SSO_ID,
        // started from the item view's context.
        if (ssoId != null) {
            ARouter
                    .getInstance()
                    .build("/app/post")
                    .withLong("POST_SSO_ID", ssoId.longValue())
                    .navigation(itemView != null ? itemView.getContext() : null);
        }

    }

    public static final class PostViewHolderCompanion {
        private PostViewHolderCompanion() {
        }

        public PostViewHolderCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final PostViewHolder create(ViewGroup parent, GlideRequests glide) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Intrinsics.checkParameterIsNotNull(glide, "glide");
            Object binding = PostViewHolder.companion;
            // With a null parent, the root's layout_ attributes are dropped and the layout manager
            // supplies default layout params for the row.
            View view = View.inflate(parent.getContext(), R.layout.post_by_tag_item, null);
            Intrinsics.checkExpressionValueIsNotNull((Object)view, "View.inflate(parent.cont\u2026t.post_by_tag_item, null)");
            return new PostViewHolder(view, glide);
        }
    }
}
