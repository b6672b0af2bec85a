/*
 * Feeds a paged list of posts into a RecyclerView. PagedListAdapter diffs each incoming list with
 * the shared callback. onCreateViewHolder hands inflation to PostViewHolder's factory and passes
 * along the Glide request manager given to the constructor. onBindViewHolder passes each item to
 * the holder's bind.
 */
package com.renmerel.activitys.core.debug.paging;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import android.arch.paging.PagedListAdapter;
import android.support.v7.util.DiffUtil;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PostAdapter extends PagedListAdapter<Post, RecyclerView.ViewHolder> {
    static {
        new PostAdapterCompanion(null);
    }

    /**
     * Both checks use full equality, so any change inside a post makes it a different item, and
     * RecyclerView removes and inserts it instead of rebinding in place. A null payload means no
     * partial updates.
     */
    private static final DiffUtil.ItemCallback<Post> diffCallback = new DiffUtil.ItemCallback<Post>() {
        @Override
        public boolean areItemsTheSame(Post oldItem, Post newItem) {
            Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(Post oldItem, Post newItem) {
            Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public Object getChangePayload(Post oldItem, Post newItem) {
            Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            return null;
        }
    };

    /**
     * Passed to every holder this adapter creates, so all cover images load through the same
     * request manager.
     */
    private final GlideRequests glide;

    public PostAdapter(GlideRequests glide) {
        super(diffCallback);
        Intrinsics.checkParameterIsNotNull(glide, "glide");

        this.glide = glide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return PostViewHolder.companion.create(parent, glide);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PostViewHolder instances.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ((PostViewHolder) holder).bind(getItem(position));
    }

    public final static class PostAdapterCompanion {
        private PostAdapterCompanion() {
        }

        public PostAdapterCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
