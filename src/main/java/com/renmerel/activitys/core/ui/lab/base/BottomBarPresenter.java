/*
 * Builds the post's bottom bar and keeps it in sync with the view model. It inflates the bar,
 * appends it to the host fragment's content layout, and observes the favorited flag and favorite
 * count with the host as lifecycle owner. It also wires the bar's four buttons to view model
 * actions. Call setUp only after the fragment has a context. Each call inflates another bar and
 * registers another pair of observers.
 */
package com.renmerel.activitys.core.ui.lab.base;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;

import app.ui.base.BaseRvFragment;
import com.renmerel.activitys.core.base.BaseListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BottomBarPresenter {

  private final BaseListFragment host;
  private final BaseLabViewModel viewModel;

  public BottomBarPresenter(BaseListFragment host, BaseLabViewModel viewModel) {
    Intrinsics.checkParameterIsNotNull(host, "host");
    Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
    this.host = host;
    this.viewModel = viewModel;
  }

  public final void setUp() {
    Context context = this.host.getContext();
    // A detached fragment has no context, so setUp throws a NullPointerException here instead of
    // inflating.
    if (context == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      Intrinsics.checkExpressionValueIsNotNull(context, "host.context!!");
      // The Post is read once here and captured by the favorited observer, which writes into this
      // same instance on every change.
      Post post = this.viewModel.getPost();
      final View view = View.inflate(context, R.layout.lab_bottom_bar, null);
      BaseRvFragment fragment = this.host;
      Intrinsics.checkExpressionValueIsNotNull(view, "v");
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the full width and is only
      // as tall as its content.
      fragment.addContentLinearLayout(view, new LinearLayout.LayoutParams(-1, -2));
      this.viewModel.getFavorited().observe(this.host, new Observer<Boolean>() {
        @Override
        public final void onChanged(Boolean b) {
          // A null value counts as not favorited. Writing it back into the Post keeps isFavorited
          // in step before the icon is chosen from it.
          post.setFavorited(b != null ? b.booleanValue() : false);
          ((ImageView) view.findViewById(ViewIds.comment_bar_favorite_iv))
              .setImageResource(post.isFavorited()
                  ? DrawableIds.tabbar_collect_red : DrawableIds.tabbar_collect);
        }
      });
      this.viewModel.getFavoriteCount().observe(this.host, new Observer<Long>() {
        @Override
        public final void onChanged(Long favoriteCount) {
          // A null count shows as 0. Otherwise the Long is cast to int before it is formatted into
          // the favorite_count string.
          View countView = view.findViewById(ViewIds.comment_bar_favorite_count);
          Intrinsics.checkExpressionValueIsNotNull(countView, "v.findViewById<TextView>\u2026mment_bar_favorite_count)");
          ((TextView) countView).setText((CharSequence) context.getString(StringRes.favorite_count, new Object[]{favoriteCount != null ? Integer.valueOf((int) favoriteCount.longValue()) : Integer.valueOf(0)}));
        }
      });
      view.findViewById(ViewIds.favoriteBtn).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          BottomBarPresenter.this.viewModel.onFavoritedClick();
        }
      });
      view.findViewById(ViewIds.shareBtn).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          BottomBarPresenter.this.viewModel.share();
        }
      });
      view.findViewById(ViewIds.sendTopicTv).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          BottomBarPresenter.this.viewModel.openSendTopicPage();
        }
      });
      view.findViewById(ViewIds.sendCommentBtn).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          // The post id is read again from the view model at click time and pushed into
          // sendComment, so whoever observes that LiveData gets the id of the current post.
          BottomBarPresenter.this.viewModel.getSendComment().setValue(BottomBarPresenter.this.viewModel.getPost().getId());
        }
      });
    }
  }
}
