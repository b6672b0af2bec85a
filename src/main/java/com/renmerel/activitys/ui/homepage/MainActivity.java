/*
 * Home screen holding two fragments: HomeFragment in home_page_fl and HomeBackgroundFragment in
 * home_page_bg_fl, each reused when the fragment manager already has it. Only the background
 * fragment is handed to HomePresenter, along with the account source. Back presses are layered: an
 * open menu closes first, then an open sub page. Only after that can the app be left, which takes
 * two presses within two seconds.
 */
package com.renmerel.activitys.ui.homepage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;

public class MainActivity extends BaseActivity {

    private final String logTag = MainActivity.class.getSimpleName();

    /**
     * onBackPressed asks this fragment whether a menu or sub page is open before doing anything
     * else.
     */
    public HomeFragment homeFragment;
    private HomeBackgroundFragment homeBackgroundFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first such press always show the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        if (homeFragment != null && homeFragment.isMenuOpen()) {
            homeFragment.closeMenu();
        } else if (homeFragment != null && homeFragment.isSubPageOpen()) {
            homeFragment.closeSubPage();
        } else {
            // Example: a toast press at 10000 ms stores 10000. A press at 11500 gives 1500, which
            // is not above 2000, so super.onBackPressed runs. A press at 12100 gives 2100 and only
            // shows the toast again. A gap of exactly 2000 exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(MainActivity.this, R.string.press_back_again_to_exit,
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);

        com.e.a.c_2.a(this)
                .a(false);

        setContentView(R.layout.activity_main);
        NightOwl.owlAfterCreate(this);

        setStatusBarColor(R.color.black);

        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_page_fl);
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.home_page_fl, homeFragment);
            transaction.c();
        }

        homeBackgroundFragment = (HomeBackgroundFragment) getSupportFragmentManager()
                .findFragmentById(R.id.home_page_bg_fl);
        if (homeBackgroundFragment == null) {
            homeBackgroundFragment = HomeBackgroundFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.home_page_bg_fl, homeBackgroundFragment);
            transaction.c();
        }

        new HomePresenter(AccountDataSourceImpl.getInstance(), homeBackgroundFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }
}
