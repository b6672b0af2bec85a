/*
 * Builds the home screen as a ViewPager with one page per category, driven by the shared
 * categories list of (category, fragment) pairs. onCreate fills that list through loadCategories
 * and starts listening for tag actions. onViewCreated then hands the same list to the pager
 * adapter and the indicator, so the list has to be loaded before the view is built.
 * onActivityCreated fetches categories from the service, which only rewrites preferences for a
 * later loadCategories, and checks for an app update to show a dialog. Tag clicks, tab reselection
 * and the category picker's result all move the pager by index into that list.
 */
package com.renmerel.activitys.core.ui.index.c;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.arch.ActionBusFactory;
import com.renmerel.activitys.core.ext.FragmentExt;
import com.renmerel.activitys.core.model.CheckVersionResponse;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.activity.PostCategoryActivity;
import com.renmerel.activitys.core.ui.dialog.UpdateDialog;
import com.renmerel.activitys.core.ui.index.home.tags.TagPostListFragment;
import com.renmerel.activitys.core.ui.index.home.widget.IndicatorLayout;
import com.renmerel.activitys.core.ui.index.home.widget.TagAction;
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout;
import com.renmerel.activitys.core.ui.paging.PagedRecyclerFragment;
import com.renmerel.activitys.core.ui.paging.PostCategoryListResponse;
import com.renmerel.activitys.core.util.PrefsHelper;

import com.renmerel.activitys.core.ui.index.home.renmerel.RenmerelListFragment;

import app.ui.base.BaseFragment;
import app.ui.base.RecyclerViewFragment;
import app.util.FragmentFactory;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Home screen: a pager with one page per post category, the first always the fixed renmerel feed
 * followed by the categories saved in preferences.
 */
public final class HomeFragment extends BaseFragment
    implements NavigationLayout.PageSelectListener, NavigationLayout.TabReselectListener {

  /**
   * Request code for the category picker: the reset action launches PostCategoryActivity with it,
   * and onActivityResult claims only results carrying it.
   */
  private static int categoryRequestCode = 99;
  /**
   * Category of the fixed first page; loadCategories pairs it with a new RenmerelListFragment on
   * each call.
   */
  private static final PostCategory renmerelCategory =
      new PostCategory("renmerel", null, "renmerel");

  public static final Companion Companion = new Companion(null);
  /**
   * Maps view id to the found view; it is created on first lookup and emptied in onDestroyView, so
   * views from a destroyed layout are not returned.
   */
  private HashMap _$_findViewCache;

  /**
   * Page model read live by CategoryPagerAdapter and the indicator; entry i is pager page i, and
   * the capacity of 20 only presizes the list.
   */
  private ArrayList<Pair<PostCategory, Fragment>> categories =
      new ArrayList<>(20);
  private ViewPager viewPager;
  /**
   * Resolved through the router once, when the fragment object is constructed, and used by both
   * requests in onActivityCreated.
   */
  private final ICoreService coreService =
      ARouter.getInstance().navigation(ICoreService.class);

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_home;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ViewPager vp = (ViewPager) _$_findCachedViewById(ViewIds.vp);
    vp.setAdapter(new CategoryPagerAdapter(this.getChildFragmentManager(), this));
    // Keeps every page alive off screen. For example, the renmerel page plus three saved
    // categories gives a limit of 4.
    vp.setOffscreenPageLimit(this.categories.size());
    this.viewPager = vp;
    IndicatorLayout indicatorLayout = (IndicatorLayout) _$_findCachedViewById(ViewIds.indicator);
    ArrayList<Pair<PostCategory, Fragment>> categoryList = this.categories;
    ViewPager pager = (ViewPager) _$_findCachedViewById(ViewIds.vp);
    // The indicator shares the list and pager and reports taps as TagAction values on the action
    // bus; the subscription made in onCreate turns those into page changes or the picker launch.
    indicatorLayout.bind(categoryList, pager, ActionBusFactory.Companion.getInstance(this).getObserver(TagAction.class));
  }

  @Override
  public void onReselected() {
    // viewPager is null between onDestroyView and the next onViewCreated, so the page reset is
    // skipped then while the refresh below still runs.
    ViewPager viewPager = this.viewPager;
    if (viewPager != null) {
      if (viewPager.getCurrentItem() != 0) {
        viewPager = this.viewPager;
        viewPager.setCurrentItem(0);
      }
    }

    // Page 0 is always the renmerel feed because loadCategories adds it first; it is refreshed
    // only if it is one of the two recycler types checked.
    if (this.categories.size() > 0) {
      Fragment fragment = (Fragment) ((Pair) this.categories.get(0)).second;
      if (fragment instanceof RecyclerViewFragment) {
        ((RecyclerViewFragment) fragment).scrollTopAndRefresh();
      } else if (fragment instanceof PagedRecyclerFragment) {
        ((PagedRecyclerFragment) fragment).scrollTopAndRefresh();
      }

    }
  }

  @Override
  public void onPageSelected(int position) {
    FragmentExt.setStatusTextDark$default(this, true, false, 2, (Object) null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The 2-second timeout sits after retry, so up to five retries share that time rather than
    // each getting its own. Success only saves the list to preferences, so the visible pages
    // change only when loadCategories next runs.
    Disposable categorySub = this.coreService.postCategories().retry(5L)
        .timeout(2000L, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(SaveCategoriesConsumer.INSTANCE, ErrorLogConsumer.INSTANCE);
    this.submit(categorySub);
    Disposable checkVersionSub = this.coreService.checkNewVersion()
        .timeout(2000L, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CheckVersionResponse>() {
          @Override
          public final void accept(CheckVersionResponse it) {
            // The service decides whether this response needs an update; if so, the dialog is
            // shown and the service is told through onUpdatePopupShow.
            if (HomeFragment.access$getCoreService$p(HomeFragment.this)
                .isUpdateNeed(it, HomeFragment.this.getContext())) {
              (new UpdateDialog(it, HomeFragment.this.getContext())).show();
              HomeFragment.access$getCoreService$p(HomeFragment.this).onUpdatePopupShow();
            }

          }
        }, ErrorLogConsumer.INSTANCE);
    this.submit(checkVersionSub);
  }

  @Override
  @SuppressLint({"CheckResult"})
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentExt.immersed$default(this, false, false, 3, (Object) null);
    // Fills categories here, ahead of onViewCreated, which sizes the pager and indicator from it.
    this.loadCategories();
    ActionBusFactory.Companion.getInstance(this).observe(TagAction.class)
        .subscribe(new Consumer<TagAction>() {
      @Override
      public final void accept(TagAction it) {
        if (it instanceof TagAction.TagResetAction) {
          Fragment fragment = HomeFragment.this;
          // Opens the category picker; its choice returns through onActivityResult under this
          // request code.
          fragment.startActivityForResult(new Intent(fragment.requireContext(), PostCategoryActivity.class),
              HomeFragment.Companion.getRequestCode());
        } else if (it instanceof TagAction.TagClickAction) {
          // The cached lookup returns null when the fragment has no view, so a click at that time
          // is ignored.
          ViewPager pager = (ViewPager) HomeFragment.this._$_findCachedViewById(ViewIds.vp);
          if (pager != null) {
            pager.setCurrentItem(((TagAction.TagClickAction) it).getIndex());
          }
        }

      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == categoryRequestCode) {
      // -1 is Activity.RESULT_OK; a cancelled picker or missing data leaves the current page
      // unchanged.
      if (resultCode == -1 && data != null) {
        PostCategory category = (PostCategory) data
            .getParcelableExtra("BUNDLE_KEY_ENTITY");
        if (category != null) {
          this.selectCategory(category);
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  private final void selectCategory(PostCategory category) {
    int size = this.categories.size();

    // Searches linearly by PostCategory equality and shows only the first match with a smooth
    // scroll; a category not in the list leaves the pager as it is. For example, picking the
    // second saved category moves to page 2, since page 0 is renmerel.
    for (int index = 0; index < size; ++index) {
      if (Intrinsics.areEqual((PostCategory) ((Pair) this.categories.get(index)).first, category)) {
        ViewPager pager = (ViewPager) this._$_findCachedViewById(ViewIds.vp);
        if (pager != null) {
          pager.setCurrentItem(index, true);
        }
        break;
      }
    }

  }

  /**
   * Page 0 is always the renmerel feed; saved categories follow in stored order.
   */
  private final void loadCategories() {
    // Clearing first makes a repeated call rebuild the pages instead of appending duplicates.
    this.categories.clear();
    this.categories.add(new Pair(renmerelCategory, new RenmerelListFragment()));

    // Corrupt or unreadable saved JSON is logged and shown as a toast, leaving at least the renmerel
    // page.
    try {
      // Reads the JSON written by SaveCategoriesConsumer; if parsing yields null, only the
      // renmerel page remains.
      Iterable it = (List) JsonUtil.fromJson(PrefsHelper.getString("home_tag_key"),
          new PostCategoryListResponse());
      if (it != null) {
        Iterator iterator = it.iterator();

        while (iterator.hasNext()) {
          PostCategory category = (PostCategory) iterator.next();
          // Each saved category gets its own tag post list fragment keyed by its realName. An
          // exception partway through keeps the pages added before it.
          this.categories.add(new Pair(category, FragmentFactory.newFragment(TagPostListFragment.class,
              category.realName, this.getContext())));
        }
      }
    } catch (Exception e) {
      Logger.error("HomeFragment", e.getMessage(), (Throwable) e);
      ToastUtils.showToast("load categories fail, " + e.getMessage(), this.requireContext());
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.categories.clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so onReselected no longer touches the destroyed view's pager, and the view cache is
    // emptied for the next onViewCreated.
    this.viewPager = null;
    this._$_clearFindViewByIdCache();
  }

  /**
   * Returns the private categories list itself, so the adapter always sees its current contents.
   */
  public static final ArrayList access$getCategories$p(HomeFragment $this) {
    return $this.categories;
  }

  public static final ICoreService access$getCoreService$p(HomeFragment $this) {
    return $this.coreService;
  }

  public static final int access$getCategoryRequestCode$cp() {
    return categoryRequestCode;
  }

  public static final PostCategory access$getRenmerelCategory$cp() {
    return renmerelCategory;
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Returns categoryRequestCode, which is 99.
     */
    public final int getRequestCode() {
      return HomeFragment.access$getCategoryRequestCode$cp();
    }

    public final PostCategory getRenmerelCategory() {
      return HomeFragment.access$getRenmerelCategory$cp();
    }
  }

  public View _$_findCachedViewById(int p1) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View)this._$_findViewCache.get(p1);
    // On a miss it falls back to findViewById on the root view. A null result is stored but reads
    // back as missing, so it is looked up again next time.
    if (view == null) {
      View rootView = this.getView();
      // Before the view exists or after it is destroyed there is no root, so callers get null.
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(p1);
      this._$_findViewCache.put(p1, view);
    }

    return view;
  }

  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }

  }
}
