// PENDING stand-in for core/ui/profile/subscription/FollowingTabsFragment.kt (helper "follow" brings the real one into
// the build): lets MineFragment, which opens it, compile and be tested before that lands. Delete this file when the real one joins.
package com.renmerel.activitys.core.ui.profile.subscription;

import android.support.v4.app.Fragment;

public class FollowingTabsFragment extends Fragment {
}
