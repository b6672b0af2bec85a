/*
 * Callback that BannerViewPager's adapter calls for each page it needs, passing the position and
 * that list item.
 */
package com.renmerel.android.common.widget.vp;

import android.support.v4.app.Fragment;

/**
 * Makes the fragment of one page of a {@link BannerViewPager} from the item at that position.
 */
public interface PageFragmentCreator {
    Fragment createFragment(int position, Object obj);
}
