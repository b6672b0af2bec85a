/*
 * Menu page fragment with buttons for search, settings, login or logout, a contribution web page
 * and the about screen. Each handler also passes a "MenuPage" label and a button name to tracker.
 * The profile area shows the stored avatar and nickname when AccountUtils reports a login, and a
 * login prompt otherwise. Logging out resets the same preference keys that setupUserProfile reads,
 * then redraws the profile. initUserProfile runs again when a LoginSuccessEvent arrives.
 */
package com.renmerel.activitys.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f.b.ak;
import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.r;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.AboutRenmerelActivity;
import com.renmerel.activitys.activity.BrowserActivity;
import com.renmerel.activitys.activity.LoginActivity;
import com.renmerel.activitys.activity.SettingActivity;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.util.AccountUtils;
import com.renmerel.activitys.util.AppPreferences;
import com.renmerel.activitys.event.LoginSuccessEvent;

import de.a.a.c_2;
import de.hdodenhof.circleimageview.CircleImageView;

public class MainPageBackgroundFragment extends Fragment {

    private ImageView searchIV;
    private ImageView settingIV;
    private LinearLayout userProfileLL;
    private CircleImageView avatarIV;
    private ImageView loginIV;
    private TextView nicknameTV;
    private LinearLayout seekReportLL;
    private LinearLayout aboutLL;
    private final String TAG = "MainPageBackground";
    r tracker;

    /**
     * Chooses between the login prompt and the stored profile; it needs the views bound in
     * onCreateView.
     */
    final void initUserProfile() {
        if(!AccountUtils.isLoggedIn()) {
            avatarIV.setVisibility(View.GONE);
            loginIV.setVisibility(View.VISIBLE);
            nicknameTV.setText(R.string.text_not_login);
        } else {
            setupUserProfile();
        }
    }

    private void initVariables() {
        // Assumes the hosting activity's application is a RenmerelApplication; the cast fails
        // otherwise.
        tracker = ((RenmerelApplication)(getActivity().getApplication())).getTracker();
    }

    private void setupUserProfile() {
        avatarIV.setVisibility(View.VISIBLE);
        loginIV.setVisibility(View.GONE);
        // Reads the avatar and nickname that logout resets, with "default" and "" as fallbacks.
        AppPreferences prefs = AppPreferences.getInstance();
        ak.a(getActivity())
                        .a((String) prefs.get("user_avatar", "default"))
                        .a(R.drawable.ic_author_default)
                        .b(R.drawable.ic_author_default)
                        .a(avatarIV);
        nicknameTV.setText((String) prefs.get("user_nickname", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs first so tracker is set before any click handler can use it.
        initVariables();
        View view = inflater.inflate(R.layout.fragment_main_page_background, container, false);
        searchIV = (ImageView) view.findViewById(R.id.new_search_iv);
        searchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出SearchDialogFragment
                SearchDialogFragment fragment = SearchDialogFragment.newInstance();
                fragment.show(getActivity().f(), TAG);
                tracker.a(new l().a("MenuPage").b("SearchButton").a());
            }
        });
        settingIV = (ImageView) view.findViewById(R.id.new_setting_iv);
        settingIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                tracker.a(new l().a("MenuPage").b("SettingButton").a());
            }
        });
        userProfileLL = (LinearLayout) view.findViewById(R.id.new_user_avatar_container_ll);
        // The same row logs in when signed out and asks to confirm logout when signed in.
        userProfileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AccountUtils.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    tracker.a(new l().a("MenuPage").b("LoginButton").a());
                } else {
                    new AlertDialog.Builder(getActivity())
                                    .setMessage(R.string.text_logout_tip)
                                    .setNegativeButton(R.string.text_cancel, null)
                                    .setPositiveButton(R.string.text_logout_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AppPreferences prefs = AppPreferences.getInstance();
                                            // Resets the stored account values to the defaults
                                            // setupUserProfile falls back to, so the following
                                            // initUserProfile shows the signed-out state.
                                            prefs.put("user_token", "");
                                            prefs.put("user_avatar", "default");
                                            prefs.put("user_nickname", "");
                                            prefs.put("user_email", "");
                                            initUserProfile();
                                        }
                                    }).show();
                }
            }
        });
        avatarIV = (CircleImageView) view.findViewById(R.id.user_avatar_iv);
        loginIV = (ImageView) view.findViewById(R.id.user_login_iv);
        nicknameTV = (TextView) view.findViewById(R.id.menu_nickname_tv);
        seekReportLL = (LinearLayout) view.findViewById(R.id.seek_report_ll);
        seekReportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseReportIntent = new Intent(getActivity(), BrowserActivity.class);
                browseReportIntent.putExtra("key_url", "http://www.news.example/about/contribute");
                // An empty title is passed along with the page address.
                browseReportIntent.putExtra("key_title", "");
                startActivity(browseReportIntent);
                tracker.a(new l().a("MenuPage").b("ReportButton").a());
            }
        });
        aboutLL = (LinearLayout) view.findViewById(R.id.new_about_ll);
        aboutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutRenmerelActivity.class));
                tracker.a(new l().a("MenuPage").b("AboutButton").a());
            }
        });
        // Called last, because it uses avatarIV, loginIV and nicknameTV, which are found only
        // above.
        initUserProfile();
        return view;
    }

    /**
     * Redraws the profile once a login succeeds, so the menu shows the new account.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        initUserProfile();
        c_2.a().f(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        c_2.a().b(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        c_2.a().c(this);
    }
}
