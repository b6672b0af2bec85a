/*
 * Supplies the home ViewPager with pages straight from HomeFragment's categories list. The page
 * count is the list size, and each position returns the fragment half of that pair, so list order
 * is page order.
 */
package com.renmerel.activitys.core.ui.index.c;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;

public final class CategoryPagerAdapter extends FragmentPagerAdapter {
   final HomeFragment fragment;

   @Override
   public int getCount() {
      return HomeFragment.access$getCategories$p(this.fragment).size();
   }

   @Override
   public Fragment getItem(int position) {
      Fragment item = (Fragment)((Pair)HomeFragment.access$getCategories$p(this.fragment).get(position)).second;
      return item;
   }

   CategoryPagerAdapter(FragmentManager fm, HomeFragment fragment) {
      super(fm);
      this.fragment = fragment;
   }
}
