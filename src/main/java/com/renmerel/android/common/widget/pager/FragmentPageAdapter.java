/*
 * A pager adapter that makes each page with Fragment.instantiate, from the fragment class a
 * subclass names for that position, using the context given at construction.
 */
package com.renmerel.android.common.widget.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A pager adapter whose page fragments are made from their class names.
 */
public abstract class FragmentPageAdapter extends FragmentPagerAdapter {

    private final Context context;

    public FragmentPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public abstract String getFragmentClassName(int position);

    @Override
    public Fragment getItem(int position) {
        // The named class needs a public no-argument constructor, or instantiate throws.
        return Fragment.instantiate(context, getFragmentClassName(position));
    }
}
