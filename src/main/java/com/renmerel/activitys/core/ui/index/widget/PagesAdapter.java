/*
 * Serves the registered pages to the pager, one item per PageRegistry entry, naming each
 * position's fragment by its fully qualified class name.
 */
package com.renmerel.activitys.core.ui.index.widget;

import android.support.v4.app.FragmentManager;

import com.renmerel.activitys.core.ui.widget.PagerFragmentAdapter;

final class PagesAdapter extends PagerFragmentAdapter {

    public PagesAdapter (FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount () {
        return PageRegistry.getPages().length;
    }

    @Override
    public String getFragmentName (int position) {
        return PageRegistry.getPages()[position].getFragmentClz().getName();
    }
}
