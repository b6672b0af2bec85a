package com.renmerel.activitys.core.ui.column;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.base.BaseFragment;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.di.ComponentKt;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.ui.profile.subscription.ColumnListFragment;
import com.renmerel.activitys.core.ui.widget.PagerFragmentAdapter;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

/**
 * Shows a pager of six list pages, split into two groups of three filters: columns and authors,
 * each with all, unfollowed and followed. The header tabs mirror the pager through updateTabs. Tab
 * clicks call it with a new group and index, and it moves the pager. The page-change listener
 * calls it back with position / 3 and position % 3, so swiping and clicking keep tabGroup,
 * tabIndex and the page in step. It also colors the group labels by theme and highlights the
 * chosen filter with a rounded background. Views come from a per-view cache that onDestroyView
 * clears.
 */
public final class ColumnCenterFragment extends BaseFragment {
   /**
    * The selected group label color is computed on first use by PrimaryColorProvider and reused
    * afterwards.
    */
   private final Lazy textColorSelectedLazy$delegate = LazyKt.lazy(PrimaryColorProvider.INSTANCE);
   /**
    * The theme style is read only on the first use. Because Lazy caches the result, a later theme
    * change does not alter the unselected color for this fragment.
    */
   private final Lazy textColorUnselectedLazy$delegate = LazyKt.lazy(new Function0<Integer>() {
      public final int getColor() {
         ThemeStyle style = ComponentKt.appComponent(ColumnCenterFragment.this).themeManager().getStyle();
         int color;
         switch (style){
            case DARK:
               color = ColorRes.white;
               break;
            case LIGHT:
               color = ColorRes.black12;
               break;
            default:
               // Any style other than DARK or LIGHT throws, so a new ThemeStyle constant needs its
               // own case here.
               throw new NoWhenBranchMatchedException();
         }

         return color;
      }

      @Override
      public Integer invoke() {
         return this.getColor();
      }
   });

   private final int getTextColorSelected() {
      return ((Number)this.textColorSelectedLazy$delegate.getValue()).intValue();
   }

   private final int getTextColorUnselected() {
      return ((Number)this.textColorUnselectedLazy$delegate.getValue()).intValue();
   }

   /**
    * The click and page listeners call this entry point, which forwards to updateTabs.
    */
   public static final void selectTab(ColumnCenterFragment fragment, int group, int index) {
      fragment.updateTabs(group, index);
   }

   private final void updateTabs(int group, int index) {
      this.tabGroup = group;
      this.tabIndex = index;
      // Each tab group owns three pages: all, unfollowed and followed.
      this.viewPager.setCurrentItem(this.tabGroup * 3 + this.tabIndex);
      // Only groups 0 and 1 restyle the labels; other values move the pager but leave the group
      // labels as they were.
      if (this.tabGroup == 0) {
         this.setTextColorRes(this.getTextColorSelected(), new int[]{ViewIds.column_tv});
         this.setVisible(ViewIds.column_underline);
         this.setTextColorRes(this.getTextColorUnselected(), new int[]{ViewIds.author_tv});
         this.setGone(new int[]{ViewIds.author_underline});
      } else if (this.tabGroup == 1) {
         this.setTextColorRes(this.getTextColorSelected(), new int[]{ViewIds.author_tv});
         this.setVisible(ViewIds.author_underline);
         this.setTextColorRes(this.getTextColorUnselected(), new int[]{ViewIds.column_tv});
         this.setGone(new int[]{ViewIds.column_underline});
      }

      // All three filter labels are reset first so that only the chosen one ends up highlighted.
      // An index outside 0 to 2 leaves all of them plain.
      this.setTextColorRes(ColorRes.blackA8, new int[]{ViewIds.all_tv, ViewIds.unfollowed_tv, ViewIds.followed_tv});
      this.setBackgroundAll((Drawable)null, new int[]{ViewIds.all_tv, ViewIds.unfollowed_tv, ViewIds.followed_tv});
      RoundRectDrawable selectedBackground = new RoundRectDrawable(ColorRes.blackF4, this.getContext());
      if (this.tabIndex == 0) {
         this.setTextColorRes(ColorRes.black12, new int[]{ViewIds.all_tv});
         this.setBackgroundAll(selectedBackground, new int[]{ViewIds.all_tv});
      } else if (this.tabIndex == 1) {
         this.setTextColorRes(ColorRes.black12, new int[]{ViewIds.unfollowed_tv});
         this.setBackgroundAll(selectedBackground, new int[]{ViewIds.unfollowed_tv});
      } else if (this.tabIndex == 2) {
         this.setTextColorRes(ColorRes.black12, new int[]{ViewIds.followed_tv});
         this.setBackgroundAll(selectedBackground, new int[]{ViewIds.followed_tv});
      }

   }

   @Override
   protected void onViewReady() {
      super.onViewReady();
      AnalyticsHelper.logScreen(this.requireActivity(), "FollowCenterPage");
      StatusBarExt.setStatusBarStyle(this);
      this.setInvisible(ViewIds.share_fl);
      this.setClickListeners(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ColumnCenterFragment.this.onBackPressed();
         }
      }, new int[]{ViewIds.close_fl});
      this.setTextRes(ViewIds.title_tv, StringRes.column_center);
      // Order matters: the pager position maps to group and filter by position / 3 and position %
      // 3, so the first three pages belong to group 0 and the last three to group 1. In each group
      // the filters are all, unfollowed and followed: the full list first, as for the authors.
      final String[] fragments = new String[]{
              ColumnListFragment.LoadColumnsFragment.class.getName(),
              ColumnListFragment.MyColumnsFragment.class.getName(),
              ColumnListFragment.MyColumnsAuthoredFragment.class.getName(),
              ColumnListFragment.LoadAuthorsFragment.class.getName(),
              ColumnListFragment.MyAuthorsFragment.class.getName(),
              ColumnListFragment.MyAuthorsSubscribedFragment.class.getName()};
      // An offscreen limit of 5 with six pages means no page is ever farther away than the limit,
      // so every list stays alive once created.
      this.viewPager = (ViewPager)this.findView(ViewIds.vp);
      this.viewPager.setOffscreenPageLimit(5);

      FragmentManager childFragmentManager = this.getChildFragmentManager();
      // Pages are created from the class names by position, and the count follows the array
      // length.
      this.viewPager.setAdapter(new PagerFragmentAdapter(childFragmentManager) {
         @Override
         public int getCount() {
            return fragments.length;
         }

         @Override
         public String getFragmentName(int position) {
            return fragments[position];
         }
      });
      this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
         @Override
         public void onPageSelected(int position) {
            ColumnCenterFragment.selectTab(ColumnCenterFragment.this, position / 3, position % 3);
         }
      });
      int backgroundColor = ColorRes.blackF4;
      Context context = this.getContext();
      this.setBackgroundAll(new RoundRectDrawable(backgroundColor, context), new int[]{ViewIds.all_tv});
      ((FrameLayout)this._$_findCachedViewById(ViewIds.column_fl)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Switching group keeps the current filter. Example: from authors/followed (1, 2),
            // tapping columns goes to (0, 2), which is page 2.
            selectTab(ColumnCenterFragment.this, 0, ColumnCenterFragment.this.tabIndex);
         }
      });
      ((FrameLayout)this._$_findCachedViewById(ViewIds.author_fl)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            selectTab(ColumnCenterFragment.this, 1, ColumnCenterFragment.this.tabIndex);
         }
      });
      ((FrameLayout)this._$_findCachedViewById(ViewIds.all_fl)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The filter taps keep the current group and change only the index.
            selectTab(ColumnCenterFragment.this, ColumnCenterFragment.this.tabGroup, 0);
         }
      });
      ((FrameLayout)this._$_findCachedViewById(ViewIds.unfollowed_fl)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            selectTab(ColumnCenterFragment.this, ColumnCenterFragment.this.tabGroup, 1);
         }
      });
      ((FrameLayout)this._$_findCachedViewById(ViewIds.followed_fl)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            selectTab(ColumnCenterFragment.this, ColumnCenterFragment.this.tabGroup, 2);
         }
      });
      // Opens on page 0, the columns group with the all filter. It runs after viewPager is
      // assigned because updateTabs dereferences it.
      this.updateTabs(0, 0);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_column_center;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping the cache here stops views of the destroyed hierarchy from being returned once
      // the view is recreated.
      this._$_clearFindViewByIdCache();
   }

   /**
    * Returns null without caching while the fragment has no view, so a later call can still find
    * the view.
    */
   public View _$_findCachedViewById(int id) {
      if (this.findViewCache == null) {
         this.findViewCache = new HashMap();
      }

      View view = (View) this.findViewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.findViewCache.put(id, view);
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      if (this.findViewCache != null) {
         this.findViewCache.clear();
      }

   }

   /**
    * tabGroup is 0 for columns and 1 for authors. tabIndex is 0 to 2 for all, unfollowed and
    * followed.
    */
   private int tabGroup;
   private int tabIndex;
   private ViewPager viewPager;
   private HashMap findViewCache;
}
