/*
 * Loads the Follow tab through ICoreService and pages it with offsets that skip the column rows.
 * The first page zips the followed columns with the first page of followed articles. Each column
 * becomes a row carrying its articles found on that page, and those rows go ahead of the articles;
 * later pages load articles only. Login and logout events switch the login prompt and refresh the
 * list, and unsubscribe events drop the matching column row.
 */
package com.renmerel.activitys.core.ui.index.follow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.event.LogoutEvent;
import com.renmerel.activitys.core.event.SubscribeChangedEvent;
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter;
import com.renmerel.android.common.model.PagedList;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Follow tab: the columns the account follows, each over its latest articles, then the articles
 * of the columns and authors it follows, page by page; signed out, the login prompt.
 */
public final class FollowFragment extends ThemedRecyclerFragment<CategoryPost> {

  private final ICoreService coreService = ARouter.getInstance().navigation(IKtCoreService.class);
  // the column rows ahead of the first page's articles; the pages after it start past them
  private int columnRows;
  private View loginView;

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected int getErrorMessageRes() {
    return StringRes.home_load_article_error;
  }

  @Override
  protected Single<PagedList<CategoryPost>> nextPage(int offset) {
    // Signed out, an empty page with no meta is returned, so the list stays empty under the login
    // prompt.
    if (!coreService.isLogin()) {
      return Single.just(new PagedList<>(null, new ArrayList<>()));
    }
    if (offset > 0) {
      // Turns a row offset back into an article offset: with 3 column rows and 20 articles on the
      // first page, offset 23 asks for articles from 20.
      return coreService.loadMyPosts(offset - columnRows);
    }
    // Both requests run together; if either fails, the whole first page fails and columnRows keeps
    // its old value.
    return Single.zip(coreService.myColumns(true, 0, 25), coreService.loadMyPosts(0), (columns, posts) -> {
      List<CategoryPost> rows = new ArrayList<>();
      for (Column column : columns.getObjects()) {
        Post post = new Post();
        post.setId(column.id);
        post.setName(column.name);
        post.setDescription(column.description);
        post.setIcon(column.icon);
        post.setColumnSubscribed(true);
        List<Post> latest = new ArrayList<>();
        for (CategoryPost cp : posts.getObjects()) {
          // Only articles on this first page are matched, so a column whose recent articles are
          // further on gets an empty list.
          if (cp.post.getColumnId() == column.id) latest.add(cp.post);
        }
        post.setArticle(latest);
        rows.add(new CategoryPost(post, CategoryPost.CATEGORY_COLUMN));
      }
      columnRows = rows.size();
      rows.addAll(posts.getObjects());
      // The articles' meta is kept, so paging follows the articles, not the columns.
      return new PagedList<>(posts.getMeta(), rows);
    });
  }

  @Override
  protected RecyclerView.Adapter onCreateAdapter(List data, RecyclerView recyclerView) {
    HomeListAdapter adapter = new HomeListAdapter(data, recyclerView, getActivity());
    adapter.setShowFooter(true);
    adapter.setAutoLoadMore(true);
    return adapter;
  }

  @Override
  protected void onViewReady() {
    super.onViewReady();
    loginView = LayoutInflater.from(getContext()).inflate(R.layout.follow_login, null);
    loginView.findViewById(R.id.login_tv).setOnClickListener(v -> coreService.loginIfNeed(getActivity()));
    addView2(loginView);
    // Starts visible or hidden according to the current login state; the events below keep it in
    // step afterwards.
    loginView.setVisibility(coreService.isLogin() ? View.GONE : View.VISIBLE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginEvent event) {
    loginView.setVisibility(View.GONE);
    // Delivered on the main thread because it changes views; the list is then refreshed for the
    // new login state.
    refresh(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutEvent event) {
    loginView.setVisibility(View.VISIBLE);
    refresh(true);
  }

  /** An unfollowed column leaves the list at once. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SubscribeChangedEvent event) {
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      // Only an unsubscribe removes a row: just the first matching column row goes, and an event
      // that matches none changes nothing.
      if (!event.column.subscribed && item instanceof CategoryPost
          && CategoryPost.CATEGORY_COLUMN.equals(((CategoryPost) item).category)
          && ((CategoryPost) item).getId() == event.column.id) {
        items.remove(i);
        getAdapter().notifyItemRemoved(i);
        return;
      }
    }
  }

  @Override
  public void _$_clearFindViewByIdCache() {
  }
}
