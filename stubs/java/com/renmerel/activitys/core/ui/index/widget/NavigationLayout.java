// Stand-in, until the index screen's own NavigationLayout.kt (core/ui/index/widget) joins the build: only the two
// listener types that the tab pages implement. Delete this file when NavigationLayout.kt is in the build.
package com.renmerel.activitys.core.ui.index.widget;

public final class NavigationLayout {

    private NavigationLayout() {
    }

    /** A tab page told that the pager selected it. */
    public interface PageSelectListener {
        void onPageSelected(int position);
    }

    /** A tab page told that its tab was tapped again while shown. */
    public interface TabReselectListener {
        void onReselected();
    }
}
