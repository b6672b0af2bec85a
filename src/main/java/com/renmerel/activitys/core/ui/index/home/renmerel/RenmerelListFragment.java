/*
 * Runs the renmerel feed list: getInitialData supplies the first list from the "home_posts" cache,
 * and nextPage fetches later pages from the view model by count. onCreate obtains the view model
 * and observes two of its LiveData values. One inserts advertisements as posts at their weight
 * positions; the other flips the subscribed flag on matching column posts. EventBus handlers on
 * the main thread patch comment counts, clap counts and column subscriptions in the items list,
 * then send the adapter a partial-change payload for only that row. nextPage relies on onCreate
 * having set viewModel first.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.event.CommentEvent;
import com.renmerel.activitys.core.event.HandClapEvent;
import com.renmerel.activitys.core.event.SubscribeChangedEvent;
import com.renmerel.activitys.core.ext.FragmentExt;
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.index.home.renmerel.banner.HomeBannerFragment;
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout;
import com.renmerel.android.common.model.PagedList;
import com.renmerel.android.common.widget.rv.HeaderWrapperAdapter;

import app.cache.CacheListObservable;
import app.util.DisplayUtil;

import io.reactivex.Single;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The renmerel feed page: cached posts first, then pages from the view model, with ads and event
 * updates merged in.
 */
public final class RenmerelListFragment extends ThemedRecyclerFragment
    implements NavigationLayout.PageSelectListener, NavigationLayout.TabReselectListener {

  /**
   * Set at the end of onCreate, so nextPage must not run before then.
   */
  private RenmerelViewModel viewModel;
  private HashMap _$_findViewCache;

  static {
    new Companion(null);
  }

  public RenmerelListFragment() {
    // Looks up the service on creation; the result is not kept.
    IKtCoreService service = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IKtCoreService.class);
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected Single<List<CategoryPost>> getInitialData() {
    // Cached list stored under "home_posts", decoded with the type token so the element type is
    // known.
    return CacheListObservable.create("home_posts", new PostListTypeToken());
  }

  @Override
  protected int getErrorMessageRes() {
    return StringRes.home_load_article_error;
  }

  @Override
  protected Single<PagedList<CategoryPost>> nextPage(int count) {
    RenmerelViewModel model = this.viewModel;
    return model.loadHomeList(count);
  }

  @Override
  protected RecyclerView.Adapter onCreateAdapter(List data, RecyclerView recyclerView) {
    // Header, footer and automatic loading of further pages are switched on before the adapter is
    // returned.
    HomeListAdapter adapter = new HomeListAdapter(data, (RecyclerView) recyclerView, this.getActivity());
    adapter.setShowHeader(true);
    adapter.setShowFooter(true);
    adapter.resolveLayoutRes(HomeListAdapter.Companion.getEXTRA_TYPE_FIRST());
    adapter.setAutoLoadMore(true);
    return (RecyclerView.Adapter) adapter;
  }

  @Override
  protected void onViewReady() {
    super.onViewReady();
    FragmentExt.immersed$default(this, false, false, 3, (Object) null);
    RecyclerView.Adapter adapter = this.getAdapter();
    // The spacer header is added only when the adapter is a header wrapper; otherwise the list
    // gets no spacer.
    if (adapter instanceof HeaderWrapperAdapter) {
      View view = new View(this.getContext());
      view.setBackgroundColor(0);
      // Transparent spacer 40% of screen height, rounded up: a 1917 px screen gives ceil(766.8) =
      // 767 px. The -1 width means match parent.
      int height = (int) Math.ceil((DisplayUtil.getScreenHeight(this.getContext()) * 0.4F));
      view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, height));
      ((HeaderWrapperAdapter) adapter).setHeaderView(view);
    }

  }

  @Override
  public void onPageSelected(int position) {
    FragmentExt.setStatusTextDark$default(this, true, false, 2, (Object) null);
  }

  @Override
  public void onReselected() {
    this.scrollTopAndRefresh();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // View model scoped to this fragment through the factory, so it outlives configuration
    // changes; both observers below follow this fragment's lifecycle.
    RenmerelViewModel model = (RenmerelViewModel) ViewModelProviders.of(this, RenmerelViewModel.Companion.getFactory()).get(RenmerelViewModel.class);
    model.getAdvertisement().observe(this, new Observer() {
      @Override
      public void onChanged(Object value) {
        this.addAdvertisements((List) value);
      }

      public final void addAdvertisements(List<Advertisement> ads) {
        // Runs only for a non-empty list and only when both the items list and the adapter exist;
        // otherwise that batch of ads is not inserted.
        if ((ads == null || ads.isEmpty()) ^ true) {
          if (access$getMData$p(RenmerelListFragment.this) != null) {
            if (access$getAdapter$p(RenmerelListFragment.this) != null) {
              Iterator it = ads.iterator();

              while (it.hasNext()) {
                Advertisement ad = (Advertisement) it.next();
                CategoryPost post = new CategoryPost(new Post(ad));
                // Weight is the target index. With 5 items, weight 3 inserts at index 3 and shifts
                // the rest down, while weight 8 appends at index 5. Ads are handled in list order,
                // so each insert can shift where later ones land.
                if (access$getMData$p(RenmerelListFragment.this).size() <= ad.getWeight()) {
                  access$getMData$p(RenmerelListFragment.this).add(post);
                  RecyclerView.Adapter adapter = access$getAdapter$p(RenmerelListFragment.this);
                  adapter.notifyItemInserted(access$getMData$p(RenmerelListFragment.this).size() - 1);
                } else {
                  access$getMData$p(RenmerelListFragment.this).add(ad.getWeight(), post);
                  RecyclerView.Adapter adapter = access$getAdapter$p(RenmerelListFragment.this);
                  adapter.notifyItemInserted(ad.getWeight());
                }
              }

            }
          }
        }
      }
    });
    model.getColumnSubscribeChanged().observe(this, new Observer() {
      @Override
      public void onChanged(Object value) {
        this.updateColumnSubscribe((Pair) value);
      }

      public final void updateColumnSubscribe(Pair<Long, Boolean> pair) {
        if (pair != null) {
          // Items are scanned to the end, so every column post with that id is updated, not just
          // the first.
          Iterable items = (Iterable) access$getMData$p(RenmerelListFragment.this);
          if (items != null) {
            int index = 0;

            for (Object item : items) {
              int nextIndex = index + 1;
              // Guards against the index wrapping negative past Integer.MAX_VALUE items.
              if (index < 0) {
                CollectionsKt.throwIndexOverflow();
              }

              CategoryPost post =
                  (CategoryPost) ((item instanceof CategoryPost) ? item : null);
              if (post != null) {
                // Only items whose category is "column" and whose post id equals the pair's first
                // value change; the second value is the new subscribed state, rebound with the
                // subscribe payload.
                post = Intrinsics.areEqual((Object) post.category, (Object) "column") ? post : null;
                if (post != null) {
                  Post target = post.post;
                  if (target != null) {
                    target = target.getId() == ((Number) pair.getFirst()).longValue() ? target : null;
                    if (target != null) {
                      target.setColumnSubscribed(((Boolean) pair.getSecond()).booleanValue());
                      RecyclerView.Adapter adapter = access$getAdapter$p(RenmerelListFragment.this);
                      if (adapter != null) {
                        adapter.notifyItemChanged(index, HomeListAdapter.Companion.getPAYLOAD_SUBSCRIBE());
                      }
                    }
                  }
                }
              }

              index = nextIndex;
            }
          }

        }
      }
    });
    this.viewModel = model;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this._$_clearFindViewByIdCache();
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public final void onEvent(CommentEvent event) {
    int type = event.type;
    // Type 0 adds one comment and type 1 removes one; any other type returns with no change.
    if (type != 0) {
      if (type != 1) {
        return;
      }
    }

    List items = (List) this.items;
    if (items != null) {
      Iterator iterator = items.iterator();
      int index = 0;
      // Finds the first CategoryPost whose id equals event.postId, or -1 if none matches. For
      // example, a match at the third item gives index 2.
      while (true) {
        if (!iterator.hasNext()) {
          index = -1;
          break;
        }
        Object item = iterator.next();
        if (item instanceof CategoryPost && ((CategoryPost) item).getId() == event.postId) {
          break;
        }
        index++;
      }
      Number found = index;
      boolean isFound = false;
      if (found.intValue() >= 0) {
        isFound = true;
      }

      Object match = isFound ? found : null;
      if (match != null) {
        int itemIndex = ((Number) match).intValue();
        Object obj = this.items.get(itemIndex);
        CategoryPost categoryPost = (CategoryPost) ((obj instanceof CategoryPost) ? obj : null);
        if (categoryPost != null) {
          Post post = categoryPost.post;
          if (post != null) {
            // Adjusts the stored count by one, so 4 becomes 5 for type 0 and 3 for type 1.
            post.setCommentCount(event.type == 0 ? post.getCommentCount() + 1 : (post.getCommentCount() - 1));
          }
        }

        RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter != null) {
          // The row is notified with the expand payload even when its post is null.
          adapter.notifyItemChanged(itemIndex, HomeListAdapter.Companion.getPAYLOAD_EXPAND());
        }

      }
    }
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public final void onEvent(HandClapEvent event) {
    // Zero or negative clap counts are ignored; only the first matching post is updated.
    // HandClapEvent carries the post id as articleId and the claps as clapperId (its makers pass them
    // so).
    if (event.clapperId > 0L) {
      int index = 0;

      for (int size = this.items.size(); index < size; ++index) {
        Object item = this.items.get(index);
        if (item instanceof CategoryPost) {
          Post post = ((CategoryPost) item).post;
          if (post.getId() == event.articleId) {
            // Adds the clap count to the anonymous like total, so 10 existing plus 3 gives 13,
            // then rebinds just that row with the hand-clap payload.
            post.setAnonymousLike(post.getAnonymousLike() + event.clapperId);
            RecyclerView.Adapter adapter = this.getAdapter();
            adapter.notifyItemChanged(index, HomeListAdapter.Companion.getPAYLOAD_HANDCLAP());
            break;
          }
        }
      }
    }
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public final void onEvent(SubscribeChangedEvent event) {
    RenmerelViewModel model = this.viewModel;
    if (model != null) {
      MutableLiveData columnSubscribeChanged = model.getColumnSubscribeChanged();
      if (columnSubscribeChanged != null) {
        // Forwards the column id and subscribed flag through the LiveData observed in onCreate, so
        // the list update runs in that observer. postValue delivers it later on the main thread
        // and keeps only the latest value if several arrive first.
        columnSubscribeChanged.postValue(TuplesKt.to(Long.valueOf(event.column.id), Boolean.valueOf(event.column.subscribed)));
      }
    }
  }

  @Override
  protected Fragment createStateFragment() {
    return (Fragment) (new HomeBannerFragment());
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Gives the anonymous observers the adapter; the accessor below returns the items list itself,
   * not a copy.
   */
  public static final RecyclerView.Adapter access$getAdapter$p(RenmerelListFragment $this) {
    return $this.getAdapter();
  }

  public static final List access$getMData$p(RenmerelListFragment $this) {
    return (List) $this.items;
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }

  }
}
