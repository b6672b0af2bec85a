/*
 * Shows the about screen: a version line, a close button and rows that each open a web page in an
 * in-app browser activity. Night mode is applied through NightOwl around setContentView and again
 * in onResume, and the status bar color follows the current NightOwl mode. One row checks whether
 * another package is installed and launches its LaunchActivity directly. If that package is
 * absent, the row opens a download page chosen from the channel name in the manifest meta-data.
 */
package com.renmerel.activitys.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.core.ui.browser.BrowserActivity;
import com.renmerel.activitys.util.AppVersionUtils;

import app.log.Logger;

public class AboutRenmerelActivity extends BaseActivity {

    /**
     * Log tag used only by the error log in getChannelName.
     */
    private final String tag = "AboutActivity";

    private TextView versionView;
    private ImageView closeButton;

    /**
     * Hands the address to the browser activity under the "BROWSER_URL" extra; the page is never
     * loaded inside this activity.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("BROWSER_URL", url);
        startActivity(intent);
    }

    /**
     * Runs only on API 21 and later, where Window.setStatusBarColor exists. Mode 0 picks white,
     * and any other mode keeps the night background color. The draws-system-bar-backgrounds flag
     * is added first because the window only paints the status bar color when it draws that
     * background itself.
     */
    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = R.color.nightAboutPageBackground;
            if (NightOwl.owlCurrentMode() == 0) {
                color = R.color.white;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * getPackageInfo throws when the package is absent, so any exception is read as not installed.
     * Flag 0 asks for no extra package details.
     */
    private boolean isAppSoInstalled() {
        boolean isInstalled;
        try {
            getPackageManager().getPackageInfo("com.renmerel.appso", 0);
            isInstalled = true;
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Targets an explicit component in the other package. FLAG_ACTIVITY_NEW_TASK starts it in its
     * own task rather than on top of this about screen.
     */
    private void launchAppSo() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.renmerel.appso",
                "com.renmerel.appso.activity.LaunchActivity");
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * TextUtils.equals tolerates null, so a missing channel entry simply yields false and the
     * generic download page is used.
     */
    private boolean isGooglePlayChannel() {
        return TextUtils.equals(getChannelName(), "google_play");
    }

    /**
     * Starts from an empty string and keeps it if the package manager, application info or
     * meta-data bundle is missing. The result can still be null when the bundle lacks the channel
     * key. Any lookup failure is logged and the current value is returned.
     */
    private String getChannelName() {
        String channelName = "";
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        channelName = bundle.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        return channelName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        // owlBeforeCreate must come before setContentView and owlAfterCreate after it, so the
        // inflated views get the night-mode styling.
        NightOwl.owlBeforeCreate(this);
        setContentView(R.layout.activity_about_renmerel);
        NightOwl.owlAfterCreate(this);

        applyStatusBarColor();

        closeButton = (ImageView) findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        versionView = (TextView) findViewById(R.id.version_tv);
        // The text is the localized prefix, a space, then the version name.
        versionView.setText(
                getResources().getString(R.string.version_prefix) + " " + AppVersionUtils.getVersionName());

        findViewById(R.id.renmerel_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("http://news.example");
            }
        });

        findViewById(R.id.app_so_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the package present, the click launches it. Otherwise a
                // "google_play" channel opens the first page, and any other channel, including
                // empty or null, opens the download path.
                if (isAppSoInstalled()) {
                    launchAppSo();
                } else {
                    String url;
                    if (isGooglePlayChannel()) {
                        url = "http://software.example";
                    } else {
                        url = "http://software.example/app/download/369/";
                    }
                    openUrl(url);
                }
            }
        });

        findViewById(R.id.cool_buy_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://shop.example/");
            }
        });

        findViewById(R.id.min_app_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://platform.example/");
            }
        });

        findViewById(R.id.mind_store_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://store.example/");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the night-mode state each time the screen returns to the foreground.
        NightOwl.owlResume(this);
    }
}
