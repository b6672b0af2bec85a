/*
 * Shows the about screen and provides the click handlers for it. onCreate inflates the layout
 * through data binding, passes the activity into the binding, styles the status bar, fills in the
 * version text and sizes the illustration from the screen width. Each public open method starts
 * one destination: an installed app or its store page, a column through Router, a mini program, a
 * routed page through ARouter, or a web address.
 */
package com.renmerel.activitys.core.ui.profile.about;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import app.router.Router;
import app.util.DisplayUtil;
import app.util.PackageUtils;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.databinding.AboutActivityBinding;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.android.common.wx.WxHelper;

public final class AboutActivity extends BaseActivity {

    /**
     * Opens the store page only when launchApp reports that the package could not be started.
     */
    public final void openSisterApp() {
        if (!PackageUtils.launchApp("com.renmerel.appso", this)) {
            PackageUtils.openMarket("com.renmerel.appso", this);
        }
    }

    /**
     * Builds a Column that carries only a fixed id and type 0, and lets Router open it;
     * openColumnTwo does the same with another id.
     */
    public final void openColumnOne() {
        Column column = new Column();
        column.id = 427169L;
        column.type = 0;

        Router.open("column", "column", column, this);
    }

    public final void openWechatAccountOne() {
        WxHelper.launchMiniProgram("WX_ORIGINAL_ID_1", this);
    }

    /**
     * Goes to the route registered as /app/browser, passes the page address in the BROWSER_URL
     * extra, and returns whatever navigation yields.
     */
    public final Object openPrivacyPolicy() {
        return ARouter.getInstance()
                .build("/app/browser")
                .withString("BROWSER_URL", "https://www.company.example/privacypolicy")
                .navigation(this);
    }

    public final void openDebugPage() {
        ARouter.getInstance()
                .build("/app/debug")
                .navigation(this);
    }

    public final void openWebsite() {
        DisplayUtil.openUri("http://www.company.example/", this);
    }

    public final void openWechatAccountTwo() {
        WxHelper.launchMiniProgram("WX_ORIGINAL_ID_2", this);
    }

    public final void openMiniProgramSite() {
        DisplayUtil.openUri("https://products.example/miniapp/", this);
    }

    public final void openCloudSite() {
        DisplayUtil.openUri("https://cloud.products.example/", this);
    }

    public final void openColumnTwo() {
        Column column = new Column();
        column.id = 424604L;
        column.type = 0;

        Router.open("column", "column", column, this);
    }

    public final Object openUserContract() {
        return ARouter.getInstance()
                .build("/app/user_contract")
                .navigation(this);
    }

    public final void openWechatAccountThree() {
        WxHelper.launchMiniProgram("WX_ORIGINAL_ID_3", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AboutActivityBinding activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        // Handing the activity to the binding is what lets the layout's expressions call the
        // public open methods.
        activityBinding.setActivity(this);

        // mask 3: both flags take their default values
        StatusBarExt.setStatusBar(this);

        ThemeTextView versionTv = (ThemeTextView) findViewById(ViewIds.versionTv);
        versionTv.setText(getString(StringRes.about_us_version, PackageUtils.getVersionName(this)));

        // calculate size
        int aboutWidth = (int) (DisplayUtil.getScreenWidth(this) * 0.61);
        // The width is 61% of the screen and the height is 1.13 times that width, each truncated
        // to int; a 1080 px screen gives 658 px wide and 743 px high.
        int aboutHeight = (int) (aboutWidth * 1.13);

        SpacemanImageView aboutIv = (SpacemanImageView) findViewById(ViewIds.aboutIv);
        ViewGroup.LayoutParams layoutParams = aboutIv.getLayoutParams();
        layoutParams.width = aboutWidth;
        layoutParams.height = aboutHeight;
    }
}
