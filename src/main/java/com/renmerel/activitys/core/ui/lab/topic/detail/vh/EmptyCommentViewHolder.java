/*
 * Holds the row inflated from the empty-comment layout and turns a tap on it into the view model's
 * bottom-reply action. The static create goes through the Companion, which inflates the layout
 * inside the parent and hands the view model to the constructor.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailViewModel;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmptyCommentViewHolder extends RecyclerView.ViewHolder {
  public static final Companion Companion = new Companion(null);

  /** The row, as Kotlin callers name the companion's factory. */
  public static EmptyCommentViewHolder create(ViewGroup parent, TopicDetailViewModel viewModel) {
    return Companion.create(parent, viewModel);
  }

  /**
   * Kept from construction. The click listener uses the constructor parameter directly rather than
   * this field.
   */
  private final TopicDetailViewModel viewModel;

  public EmptyCommentViewHolder(View itemView, TopicDetailViewModel viewModel) {
    super(itemView);
    this.viewModel = viewModel;
    // The listener is set once on the row's root view, so each tap there calls onBottomReplyClick
    // for as long as the holder is reused.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        viewModel.onBottomReplyClick();
      }
    });
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final EmptyCommentViewHolder create(ViewGroup parent, TopicDetailViewModel viewModel) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topic_comment_empty, parent, false);
      return new EmptyCommentViewHolder(view, viewModel);
    }
  }
}
