/*
 * Shows one post as a large picture card in a RecyclerView and opens the post when it is tapped.
 * The Factory inflates the item layout and builds the holder with a Glide request manager and a
 * browsing-history tracker. bind stores the post, fills the data-binding layout with it, loads the
 * cover through Glide, sets the participant avatars and then turns the title black. The click
 * listener set in the constructor reads the stored post at tap time, so it acts on the most
 * recently bound post.
 */
package com.renmerel.activitys.core.ui.lab.index.viewholder;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.databinding.LabItemBinding;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.widget.icon.AvatarGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BigPictureViewHolder extends RecyclerView.ViewHolder {
    private final BrowsingHistoryTracker historyRepository;
    private final GlideRequests glide;
    /**
     * Last bound post; it is null until the first bind, and the click handler ignores taps while
     * it is null.
     */
    private Post post;
    /**
     * Shared factory instance; the marker argument only routes to the private constructor.
     */
    public static final Factory FACTORY = new Factory(null);

    public final void bind(Post post) {
        this.post = post;
        LabItemBinding binding = (LabItemBinding) DataBindingUtil.bind(this.itemView);
        // The binding is the one the item layout's data-binding tags describe, made on first bind.
        if (binding != null) {
            binding.setPost(this.post);
            GlideRequests requests = this.glide;
            Post current = this.post;
            // A null post gives Glide a null model instead of skipping the load.
            GlideRequest<Drawable> request = requests.load((Object) (current != null ? current.getCoverImg() : null));
            request.withDefaultOptions();
            request.into(binding.coverImage);

            AvatarGroup avatars = binding.avatars;
            Post avatarPost = this.post;
            avatars.setAvatars(avatarPost != null ? avatarPost.getParticipantAvatars() : null);
        }

        // Runs even when no binding is found, and casts the view with this id to TextView, so the
        // layout must contain one.
        View titleView = this.itemView.findViewById(ViewIds.titleTv);
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        Context context = view.getContext();
        ((TextView) titleView).setTextColor(ContextCompat.getColor(context, ColorRes.black));
    }

    public BigPictureViewHolder(View view, GlideRequests glide, BrowsingHistoryTracker historyRepository) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(historyRepository, "historyRepository");
        this.glide = glide;
        this.historyRepository = historyRepository;
        view.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Post clicked = BigPictureViewHolder.this.post;
                if (clicked != null) {
                    // The post id becomes a primitive long, which is used for both the history
                    // record and the route extra.
                    long postSsoId = Long.valueOf(clicked.getId()).longValue();
                    // History is recorded first, then the post screen is opened by its route path
                    // with the id passed as a long extra.
                    historyRepository.addBrowsingHistory(postSsoId);
                    ARouter.getInstance().build("/app/post").withLong("POST_SSO_ID", postSsoId).navigation(itemView.getContext());
                }

            }
        }));
    }

    public static final class Factory {
        public final BigPictureViewHolder create(ViewGroup parent, GlideRequests glide, BrowsingHistoryTracker historyRepository) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Intrinsics.checkParameterIsNotNull(glide, "glide");
            Intrinsics.checkParameterIsNotNull(historyRepository, "historyRepository");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.adapter_lab_big_picture, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026g_picture, parent, false)");
            return new BigPictureViewHolder(view, glide, historyRepository);
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
