/*
 * Shows one search result post with its cover image and opens the post screen when tapped. bind
 * stores the post in a field that the click listener, set once in the constructor, reads on every
 * tap, so a recycled holder navigates to the post it currently shows. The companion factory
 * inflates the row layout.
 */
package com.renmerel.activitys.core.ui.search.algolia.result;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.databinding.PostTitleBinding;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Last bound post; until the first bind it is null and taps do nothing.
     */
    private Post post;

    public static final Companion Companion = new Companion(null);

    public SearchResultItemViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (post != null) {
                    // The route path and the extra key must match what the post screen reads; the
                    // post id travels as a long.
                    ARouter.getInstance()
                            .build("/app/post")
                            .withLong("POST_WORD_PRESS_ID", post.getId())
                            .navigation(view.getContext());
                }
            }
        });
    }

    public final void bind(Post post) {
        this.post = post;

        // The binding is fetched from the item view on each bind; if it is null, the title is not
        // set but the cover still loads.
        PostTitleBinding postTitleBinding = (PostTitleBinding) DataBindingUtil.bind(itemView);

        if (postTitleBinding != null) {
            postTitleBinding.setPost(post);
        }

        // Glide ties the request to the item view, and loading into the same ImageView replaces
        // any earlier request for it, so a recycled row does not end up with an old cover.
        GlideApp.with(itemView)
                .load((Object) post.getCoverImg())
                .withDefaultOptions()
                .into((ImageView) itemView.findViewById(ViewIds.cover_iv));
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SearchResultItemViewHolder create(ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare\u2026sult_item, parent, false)");
            return new SearchResultItemViewHolder(itemView);
        }
    }
}
