package com.renmerel.activitys.core.debug.paging;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import c.a.b.i_2;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

import i.b0.d.g_2;
import i.b0.d.k_2;

public final class PostAdapter extends i_2<Post, RecyclerView.d0> {
    static {
        new PostAdapterCompanion(null);
    }

    /**
     * Item identity and content use the same equality, so any change to a Post is treated as a new
     * item.
     */
    private static final c.b.h.h.c_2.d_2<Post> diffCallback = new c.b.h.h.c_2.d_2<Post>() {
        @Override
        public boolean a(Post oldItem, Post newItem) {
            k_2.b(oldItem, "oldItem");
            k_2.b(newItem, "newItem");
            return k_2.a(oldItem, newItem);
        }

        @Override
        public boolean b(Post oldItem, Post newItem) {
            k_2.b(oldItem, "oldItem");
            k_2.b(newItem, "newItem");
            return k_2.a(oldItem, newItem);
        }

        @Override
        public Object c(Post oldItem, Post newItem) {
            k_2.b(oldItem, "oldItem");
            k_2.b(newItem, "newItem");
            // No change payload, so a changed item gets a full rebind.
            return null;
        }
    };

    private final GlideRequests glide;

    public PostAdapter(GlideRequests glide) {
        super(diffCallback);
        k_2.b(glide, "glide");

        this.glide = glide;
    }

    @Override
    public RecyclerView.d0 b(ViewGroup parent, int viewType) {
        k_2.b(parent, "parent");
        return PostViewHolder.companion.create(parent, glide);
    }

    @Override
    public void b(RecyclerView.d0 holder, int position) {
        k_2.b(holder, "holder");
        ((PostViewHolder) holder).bind(f(position));
    }

    public final static class PostAdapterCompanion {
        private PostAdapterCompanion() {
        }

        public PostAdapterCompanion(g_2 marker) {
            this();
        }
    }
}
