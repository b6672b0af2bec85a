/*
 * Shows an About screen. onCreate hands this activity to the data-binding layout as its activity
 * variable, then sets up the status bar, the version label and the banner size. The public methods
 * open a debug route, web pages, two WeChat accounts, another installed app, or one of two fixed
 * columns. The view-cache pair keeps looked-up views in a map until it is cleared.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.base.ui.activity.BaseActivity;
import com.renmerel.activitys.core.databinding.ActivityAboutBinding;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.android.common.route.RouteHelper;
import com.renmerel.android.common.utils.AppUtils;
import com.renmerel.android.common.utils.DisplayUtils;
import com.renmerel.android.common.utils.StatusBarUtils;
import com.renmerel.android.common.wx.WxShareHelper;

import java.util.HashMap;

public final class AboutActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created on first lookup, so an activity that never looks up a view allocates
        // none.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        // A null result is stored too, but reading it back gives null again, so ids missing from
        // the layout are searched anew on each call instead of being remembered.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Clearing keeps the map itself, so later lookups refill it from findViewById.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final void openDebugPage() {
        ARouter.getInstance().build("/app/debug").navigation((Context) this);
    }

    public final void openWebsite() {
        DisplayUtils.openUrl("http://www.technews.example/", (Context) this);
    }

    public final void followWechatAccountA() {
        WxShareHelper.followAccount("WECHAT_ACCOUNT_ID_1", this);
    }

    public final void followWechatAccountB() {
        WxShareHelper.followAccount("WECHAT_ACCOUNT_ID_2", this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must run before the cached lookups below, or findViewById would find no
        // versionTv or aboutIv.
        Activity activity = this;
        ((ActivityAboutBinding) DataBindingUtil.setContentView(activity, R.layout.activity_about)).setActivity(this);
        StatusBarUtils.setStatusBar(0, false, true, activity);
        TextView textView = (TextView) _$_findCachedViewById(R.id.versionTv);
        textView.setText(getString(R.string.about_us_version, new Object[]{AppUtils.getVersionName(this)}));
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.aboutIv);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Width is 61% of the screen width, truncated; on a 1080-pixel-wide screen that is 658.
        layoutParams.width = (int) (((double) DisplayUtils.getScreenWidth(this)) * 0.61d);
        // Height keeps a 1.13 ratio to that width: 658 * 1.13 = 743.54, truncated to 743. Changing
        // the params in onCreate takes effect at the first layout pass.
        layoutParams.height = (int) (((double) layoutParams.width) * 1.13d);
    }

    public final void openAppSoApp() {
        // openApp runs only when isAppInstalled returns true.
        if (AppUtils.isAppInstalled("com.renmerel.appso", this)) {
            AppUtils.openApp("com.renmerel.appso", this);
        }
    }

    public final void openFirstColumn() {
        // Only id and type are filled in before the column is handed to the router; the second
        // column method builds its object the same way.
        Column column = new Column();
        column.id = 427169L;
        column.type = 0;
        RouteHelper.navigate("column", "column", column, this);
    }

    public final void openMinappWebsite() {
        DisplayUtils.openUrl("https://appplatform.example/miniapp/", this);
    }

    public final void openSecondColumn() {
        Column column = new Column();
        column.id = 424604L;
        column.type = 0;
        RouteHelper.navigate("column", "column", column, this);
    }

    public final void openCloudMinappWebsite() {
        DisplayUtils.openUrl("https://cloud.appplatform.example/", this);
    }
}
