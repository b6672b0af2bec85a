package com.renmerel.activitys.core.debug.paging;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.LayoutRes;
import com.renmerel.activitys.core.databinding.PostCardBinding;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

import i.b0.d.g_2;
import i.b0.d.k_2;

public final class PostViewHolder extends RecyclerView.d0 {

    public static final PostViewHolderCompanion companion = new PostViewHolderCompanion((g_2)null);
    private final GlideRequests glide;

    public PostViewHolder(View view, GlideRequests glide) {
        super(view);
        k_2.b(view, "view");
        k_2.b(glide, "glide");

        this.glide = glide;
    }

    public final void bind(Post post) {
        // Reads the binding already attached to the item view; without one, bind does nothing.
        PostCardBinding postCardBinding = (PostCardBinding)android.databinding.e_2.a(a);
        if (postCardBinding != null) {
            postCardBinding.setPost(post);
            // The layout calls openPost through this listener.
            postCardBinding.setListener(this);
            GlideRequest<Drawable> collection = glide.load(post != null ? post.getCoverImg() : null);
            collection.withDefaultOptions();
            collection.into(postCardBinding.coverImage);
        }
    }

    public final void openPost(Long ssoId) {
        // A null id is ignored, so nothing is opened.
        if (ssoId != null) {
            d.b.a.a.c.a_2
                    .b()
                    .a("/app/post")
                    .withLong("POST_SSO_ID", ssoId.longValue())
                    .navigation(a != null ? a.getContext() : null);
        }

    }

    public static final class PostViewHolderCompanion {
        private PostViewHolderCompanion() {
        }

        public PostViewHolderCompanion(g_2 $constructor_marker) {
            this();
        }

        public final PostViewHolder create(ViewGroup parent, GlideRequests glide) {
            k_2.b(parent, "parent");
            k_2.b(glide, "glide");
            Object binding = PostViewHolder.companion;
            // Inflated without a parent, so any layout params from the root XML element are not
            // applied.
            View view = View.inflate(parent.getContext(), LayoutRes.post_by_tag_item, null);
            k_2.a((Object)view, "View.inflate(parent.cont\u2026t.post_by_tag_item, null)");
            return new PostViewHolder(view, glide);
        }
    }
}
