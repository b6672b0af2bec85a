/*
 * Builds a comment-list row with no comment data whose only job is to call sendComment on the view
 * model when tapped. The nested Factory inflates its layout and is shared through the static
 * FACTORY instance.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ui.comment.list.CommentsViewModel;

/**
 * @description 评论列表中的空白项, 点击时发起评论.
 */
public final class BlankCommentHolder extends RecyclerView.ViewHolder {

    private final CommentsViewModel viewModel;

    public BlankCommentHolder(View itemView, CommentsViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;

        itemView.setOnClickListener(v -> {
            viewModel.sendComment();
        });
    }

    public static final Factory FACTORY = new Factory();

    public static final class Factory {

        public BlankCommentHolder create(ViewGroup parent, CommentsViewModel viewModel) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself;
            // the parent supplies only the layout parameters.
            View parentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_comments_blank, parent, false);
            return new BlankCommentHolder(parentView, viewModel);
        }
    }
}
