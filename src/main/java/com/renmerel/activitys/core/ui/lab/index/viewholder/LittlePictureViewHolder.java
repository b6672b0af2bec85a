/*
 * Shows one post as a compact card with a small picture and opens the post when it is tapped. The
 * Factory inflates the compact item layout and builds the holder with a Glide request manager and
 * a browsing-history tracker. bind keeps the post, fills the data-binding layout with it, loads
 * the cover through Glide and turns the title black; unlike the large card, it sets no avatars.
 * The constructor's click listener reads the kept post at tap time, so taps act on the latest
 * bind.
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
import com.renmerel.activitys.core.databinding.LabCompactBinding;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LittlePictureViewHolder extends RecyclerView.ViewHolder {
    private final BrowsingHistoryTracker historyRepository;
    private final GlideRequests glide;
    /**
     * Null until the first bind; taps are ignored while it is null.
     */
    private Post post;
    /**
     * Shared factory; the marker argument only routes to the private constructor.
     */
    public static final LittlePictureViewHolder.Factory FACTORY = new Factory(null);

    public final void bind(Post post) {
        this.post = post;
        LabCompactBinding binding = (LabCompactBinding) DataBindingUtil.bind(this.itemView);
        // The binding is the one the item layout's data-binding tags describe, made on first bind.
        if (binding != null) {
            Intrinsics.checkExpressionValueIsNotNull(binding, "this");
            binding.setPost(post);
            GlideRequests requests = glide;
            // Reads the bind argument directly, which is the same post just stored in the field; a
            // null post gives Glide a null model.
            GlideRequest<Drawable> request = requests.load((Object) (post != null ? post.getCoverImg() : null));
            request.withDefaultOptions();
            request.into(binding.coverImage);
        }

        // Runs even without a binding and casts the view with this id to TextView, so the layout
        // must contain one.
        View titleView = this.itemView.findViewById(ViewIds.titleTv);
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        Context context = view.getContext();
        ((TextView) titleView).setTextColor(ContextCompat.getColor(context, ColorRes.black));
    }

    public LittlePictureViewHolder(View view, GlideRequests glide, BrowsingHistoryTracker historyRepository) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(historyRepository, "historyRepository");
        this.glide = glide;
        this.historyRepository = historyRepository;
        view.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Post clicked = LittlePictureViewHolder.this.post;
                if (clicked != null) {
                    // The id becomes a primitive long, which is used for both the history record
                    // and the route extra.
                    long postSsoId = Long.valueOf(clicked.getId()).longValue();
                    // Browsing history is written before the post screen is opened by its route
                    // path.
                    historyRepository.addBrowsingHistory(postSsoId);
                    ARouter.getInstance().build("/app/post").withLong("POST_SSO_ID", postSsoId).navigation(itemView.getContext());
                }

            }
        }));
    }

    public static final class Factory {
        public final LittlePictureViewHolder create(ViewGroup parent, GlideRequests glide, BrowsingHistoryTracker historyRepository) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Intrinsics.checkParameterIsNotNull(glide, "glide");
            Intrinsics.checkParameterIsNotNull(historyRepository, "historyRepository");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View view = inflater.inflate(R.layout.adapter_lab_little, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026ab_little, parent, false)");
            return new LittlePictureViewHolder(view, glide, historyRepository);
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
