/*
 * Shows a one-line result count in a search list: a companion factory inflates the row layout, and
 * bind formats a post's comment count into a string resource and colours part of it with a red
 * text appearance. The holder keeps no state of its own, and the data binding is fetched from the
 * item view each time bind runs.
 */
package com.renmerel.activitys.core.ui.search.algolia.result;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.StyleResourceIds;
import com.renmerel.activitys.core.databinding.TextBinding;
import com.renmerel.activitys.core.model.Post;

import app.util.NumberUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchCountViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared factory instance; the public constructor that takes the marker is the only way to
     * build a Companion from outside.
     */
    public static final Companion Companion = new Companion(null);

    public SearchCountViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public final void bind(Post post) {
        Context context = itemView.getContext();
        // A null post shows as zero, so the row still renders when the adapter passes null for
        // that position.
        String count = NumberUtil.formatNumber(post != null ? post.getCommentCount() : 0L);

        // The formatted count goes into the string resource as its argument, and the result is
        // wrapped so a span can be attached.
        SpannableString text = new SpannableString(context.getString(StringRes.search_result_count, count));
        // The red span starts at index 3 and runs for the count's length, so it relies on the
        // resource text putting the count at index 3; for a four-character count it colours
        // indices 3 to 6, with 7 as the exclusive end.
        text.setSpan(
                new TextAppearanceSpan(context, StyleResourceIds.App_TextAppearance_Red), 3, count.length() + 3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The layout was inflated without its binding; bind makes it on first use and keeps it.
        TextBinding binding = (TextBinding) DataBindingUtil.bind(itemView);

        if (binding != null) {
            binding.setText(text);
        }
    }

    public static final class Companion {

        private Companion(){}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SearchCountViewHolder create(ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_count, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare\u2026ult_count, parent, false)");
            return new SearchCountViewHolder(itemView);
        }
    }
}
