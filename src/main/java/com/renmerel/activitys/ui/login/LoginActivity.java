/*
 * Hosts the login screen. It applies the NightOwl theme at the library's create and resume points,
 * reuses or adds a LoginFragment in the content_fl container, and wires a LoginPresenter to the
 * account and login data sources and that fragment. Activity results that carry data are passed on
 * to the fragment, and a touch that reaches the activity while a view has focus hides the soft
 * keyboard.
 */
package com.renmerel.activitys.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.login.LoginSourceImpl;

public class LoginActivity extends BaseActivity {

    private final String tag = "LoginActivity";

    private LoginFragment loginFragment;
    private InputMethodManager inputMethodManager;


    @Override
    protected void setUpContent() {

        setContentView(R.layout.activity_login);
        NightOwl.owlAfterCreate(this);

        // 1 is the night mode
        if (NightOwl.owlCurrentMode() == 1){
            setStatusBarColor(R.color.nightModeBackgroundColor);
        }
    }

    @Override
    protected void initData() {
        // Must have run before the first touch event, because onTouchEvent uses this manager
        // directly.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with null data reach only the superclass; the fragment never sees them.
        if (data != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager already holds the fragment, so a new one is
        // added only when none is found; this keeps two fragments from stacking in content_fl.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);

        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.a(R.id.content_fl, loginFragment).b();
        }

        // The presenter is not stored here; it receives both data sources and the fragment it
        // serves.
        new LoginPresenter(AccountDataSourceImpl.getInstance(), LoginSourceImpl.getInstance(this), loginFragment);

        Analytics.getInstance().trackPage("LoginPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus the touch is consumed: the return value is whether the keyboard
        // was hidden, and super.onTouchEvent is skipped. With no focus the default handling runs.
        return getCurrentFocus() != null ? inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0) : super.onTouchEvent(event);
    }
}
