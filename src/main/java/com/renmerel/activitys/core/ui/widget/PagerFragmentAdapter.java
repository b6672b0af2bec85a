/*
 * Builds pager pages from the class names that subclasses return from getFragmentName. Page 0 is
 * instantiated directly from its name with the application context, and every other page is
 * wrapped in a ContainerFragment created from its name.
 */
package com.renmerel.activitys.core.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renmerel.activitys.core.di.ApplicationHolder;

public abstract class PagerFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
    public abstract String getFragmentName(int position);

    @Override
    public Fragment getItem(int position) {
        if(position != 0) {
            return ContainerFragment.Companion.newInstance(getFragmentName(position));
        }
        return Fragment.instantiate(ApplicationHolder.INSTANCE.get(), getFragmentName(position));
    }

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
