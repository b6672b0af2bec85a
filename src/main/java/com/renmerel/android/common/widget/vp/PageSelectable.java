/*
 * Declares one callback that receives the position of the newly selected page.
 */
package com.renmerel.android.common.widget.vp;

/**
 * A pager page that is told when it becomes the selected page.
 */
public interface PageSelectable {
    void onPageSelected(int position);
}
