// PENDING stand-in for the two listener interfaces of core/ui/index/widget/NavigationLayout.kt (helper "home" brings the
// real one into the build): lets MineFragment, which implements them, compile before that lands. Delete this file when the real one joins.
package com.renmerel.activitys.core.ui.index.widget;

public class NavigationLayout {

    public interface PageSelectListener {
        void onPageSelected(int position);
    }

    public interface TabReselectListener {
        void onReselected();
    }
}
