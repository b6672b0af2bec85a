/*
 * Hosts the main screen's five bottom-navigation tabs. The static tabs table drives everything:
 * the pager adapter builds each page from its fragment class, and the navigation adapter draws,
 * recolours and animates each tab from the same index. Table order, pager position and tab
 * position must therefore stay aligned. A link whose host is "digest" jumps to index 2, both at
 * creation and on a new intent. A link carrying an open query parameter forwards that URI once.
 */
package com.renmerel.activitys.ui.activity;

import a.a.y;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.ui.fragment.BuzzFragment;
import com.renmerel.activitys.core.ui.fragment.HomeFragment;
import com.renmerel.activitys.module.author.ui.fragment.SubscriptionFragment;
import com.renmerel.activitys.module.interactive.ui.fragment.InteractiveFragment;
import com.renmerel.activitys.module.profile.ui.fragment.ProfileFragment;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.util.ActivityNavigator;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.widget.BottomNavigationLayout;
import com.renmerel.android.common.widget.pager.FragmentClassPagerAdapter;
import com.renmerel.android.common.widget.pager.ViewPagerPageListener;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {

  /**
   * Describes one tab: the fragment that fills its page, the icon pair swapped on selection, its
   * title and an optional page-statistics name.
   */
  private static class TabInfo {

    public TabInfo(Class<? extends Fragment> fragmentClass, int normalIconRes,
                   int selectedIconRes, int titleRes, String statPage) {
      this.fragmentClass = fragmentClass;
      this.normalIconRes = normalIconRes;
      this.selectedIconRes = selectedIconRes;
      this.titleRes = titleRes;
      this.statPage = statPage;
    }

    Class<? extends Fragment> fragmentClass;
    int normalIconRes;
    int selectedIconRes;
    int titleRes;
    String statPage; //页面统计标识
  }

  /**
   * Array order is the on-screen order. Position 2 is BuzzFragment, which the digest handling
   * relies on. Its statPage is null, so selecting it records no page view.
   */
  private static final TabInfo[] tabs = new TabInfo[]{
      new TabInfo(HomeFragment.class, R.drawable.home_normal, R.drawable.home_selected,
          R.string.nav_home, "MainPage"),
      new TabInfo(SubscriptionFragment.class, R.drawable.subscription_normal,
          R.drawable.subscription_selected, R.string.nav_following, "SubscribePage"),
      new TabInfo(BuzzFragment.class, R.drawable.flash_normal, R.drawable.flash_selected,
          R.string.buzz, null),
      new TabInfo(InteractiveFragment.class, R.drawable.discovery_normal,
          R.drawable.discovery_selected, R.string.nav_interactive, "TalkPage"),
      new TabInfo(ProfileFragment.class, R.drawable.profile_normal,
          R.drawable.profile_selected, R.string.nav_profile, "PersonalPage"),
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  /**
   * This is zero until the first press, so the first press always lands in the toast branch.
   */
  private long lastBackPressMillis;

  @Override
  public void onBackPressed() {
    // Example: a press at t=0 shows the toast and records 0. A second press at t=1500 is within
    // 2000 ms and finishes the screen. A press at t=2500 would only toast again and restart the
    // window.
    if (System.currentTimeMillis() - lastBackPressMillis <= 2000) {
      finish();
      overridePendingTransition(R.anim.empty, R.anim.fade_down_out);
    } else {
      lastBackPressMillis = System.currentTimeMillis();
      ToastUtils.show(R.string.quite_renmerel, this);
    }
  }

  @Override
  protected void initViews() {
    ViewPager viewPager = findView(R.id.content_vp);
    // The count and class names come straight from tabs, so a new tab needs only a table entry.
    FragmentClassPagerAdapter adapter = new FragmentClassPagerAdapter(getSupportFragmentManager(),
        this) {
      @Override
      public int getCount() {
        return tabs.length;
      }

      @Override
      protected String getFragmentClassName(int position) {
        return tabs[position].fragmentClass.getName();
      }
    };
    viewPager.setAdapter(adapter);
    viewPager.a(new ViewPagerPageListener(viewPager));
    // With five tabs, a limit of 10 keeps every page alive, so switching tabs never recreates a
    // page's fragment.
    viewPager.setOffscreenPageLimit(10);
    // A 1 px margin painted in blackDA draws a thin divider between pages while swiping.
    viewPager.setPageMargin(1);
    viewPager.setPageMarginDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.blackDA)));
    BottomNavigationLayout bottomNavigationLayout = findView(R.id.bottom_nav);
    bottomNavigationLayout.setupWithViewPager(viewPager, new BottomNavigationLayout.TabViewAdapter() {
      @Override
      public View createTabView(int position) {
        // Each tab is inflated without a parent and starts in its normal icon. The selected look
        // is applied later by onTabSelected.
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.nav_bottom, null);
        ImageView iconImageView = view.findViewById(R.id.icon_iv);
        iconImageView.setImageResource(tabs[position].normalIconRes);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_tv);
        titleTextView.setText(tabs[position].titleRes);
        return view;
      }

      @Override
      public void onTabScrolled(int position, float offset, int offsetPixels, View icon, View title) {

      }

      @Override
      public void onTabSelected(int position, View icon) {
        ImageView iconImageView = icon.findViewById(R.id.icon_iv);
        iconImageView.setImageResource(tabs[position].selectedIconRes);
        TextView titleTextView = (TextView) icon.findViewById(R.id.title_tv);
        titleTextView.setTextColor(ActivityCompat.getColor(MainActivity.this, R.color
            .navIconTextColorSelected));
        // Fetches the fragment at this position from the adapter so it can be told it became
        // visible. Fragments that are not PageSelectable are left alone.
        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
        if (fragment instanceof com.renmerel.android.common.widget.vp.PageSelectable) {
          ((com.renmerel.android.common.widget.vp.PageSelectable) fragment).onPageSelected(position);
        }
        String statPage = tabs[position].statPage;
        if (statPage != null) {
          Analytics.trackPage(statPage);
        }
      }

      @Override
      public void onScrollStateChanged(int position) {

      }

      @Override
      public void onTabUnselected(int position, View icon) {
        // Undoes what onTabSelected changed: the normal icon and the default text colour.
        ImageView iconImageView = icon.findViewById(R.id.icon_iv);
        iconImageView.setImageResource(tabs[position].normalIconRes);
        TextView titleTextView = (TextView) icon.findViewById(R.id.title_tv);
        titleTextView.setTextColor(ActivityCompat.getColor(MainActivity.this, R
            .color.navIconTextColor));
      }

      @Override
      public void onTabClicked(int position, View icon) {
        ImageView iconImageView = (ImageView) icon.findViewById(R.id.icon_iv);
        // Press feedback: the icon shrinks to 90% in 100 ms, then springs back over 200 ms with
        // overshoot tension 2.0, about 300 ms in all. scaleX and scaleY run together, so the icon
        // keeps its proportions.
        AnimatorSet firstAnimationSet = new AnimatorSet();
        firstAnimationSet.play(ObjectAnimator
            .ofFloat(iconImageView, "scaleX", 1.0f, 0.9f)).with(ObjectAnimator.ofFloat
            (iconImageView, "scaleY", 1.0f, 0.9f));
        firstAnimationSet.setDuration(100);

        AnimatorSet secondAnimationSet = new AnimatorSet();
        secondAnimationSet.play(ObjectAnimator
            .ofFloat(iconImageView, "scaleX", 0.9f, 1.0f)).with(ObjectAnimator.ofFloat
            (iconImageView, "scaleY", 0.9f, 1.0f));
        secondAnimationSet.setDuration(200);
        secondAnimationSet.setInterpolator(new OvershootInterpolator(2.0f));

        AnimatorSet finalAnimatorSet = new AnimatorSet();
        // before() chains the sets, so the spring-back starts only after the shrink ends.
        finalAnimatorSet.play(firstAnimationSet).before(secondAnimationSet);
        finalAnimatorSet.start();
      }
    });

    // Only the creating intent is checked here; later intents go through onNewIntent. The jump is
    // not animated, so the screen opens straight on index 2.
    Uri uri = getIntent().getData();
    if (uri != null && TextUtils.equals("digest", uri.getHost())) {
      viewPager.setCurrentItem(2, false);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Uri uri = intent.getData();
    ViewPager viewPager = findView(R.id.content_vp);
    if (uri != null && TextUtils.equals("digest", uri.getHost())) {
      // The count check protects index 2. This time the jump is animated because the screen is
      // already showing.
      if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount()
          > 2) {
        viewPager.setCurrentItem(2, true);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    overridePendingTransition(R.anim.fade_up_in, R.anim.fade_out);
    super.onCreate(savedInstanceState);
    setSwipeBackEnabled(false);
    StatusBarUtils.apply(this);
    Uri uri = getIntent().getData();
    if (uri != null) {
      // LaunchActivity builds URIs with this open parameter after an ad click. An empty or missing
      // value opens nothing, and the target is parsed only when the callback runs.
      String target = uri.getQueryParameter("open");
      if (!TextUtils.isEmpty(target)) {
        // Open the forwarded target once the main screen has had time to settle.
        addDisposable(y.a(1500L, TimeUnit.MILLISECONDS)
             .a(a.a.a.b.a_2.a())
             .e(aLong -> ActivityNavigator.openUri(Uri.parse(target), this)));
      }
    }
  }

}
