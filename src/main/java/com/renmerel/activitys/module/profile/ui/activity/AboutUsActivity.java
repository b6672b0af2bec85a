/*
 * Shows the about screen with a scaled image, the app version and a list of rows. Each row opens a
 * web page, another app or its market listing, a column screen, or a mini program. initViews sizes
 * the image and registers every handler, and onClick dispatches on the tapped row's view id.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.module.profile.R;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import app.router.Router;
import app.util.DisplayUtil;
import app.util.PackageUtils;
import com.renmerel.android.common.util.DisplayUtils;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.widget.OnMultiClickListener;
import com.renmerel.android.common.wx.WxHelper;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBarColor(Color.TRANSPARENT, false, true, this);
        setOnClickListeners((v) -> onBackPressed(), R.id.toolbar_close_fl);
        ImageView aboutUsIv = (ImageView) findViewById(R.id.about_us_iv);
        // Sizes the image from the screen width: width is 61% of it and height is 1.13 times that
        // width. For example, 1080 px gives 658 by 743 px after each truncating cast.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aboutUsIv.getLayoutParams();
        int width = DisplayUtil.getScreenWidth(this);
        lp.width = (int) (width * 0.61);
        lp.height = (int) (lp.width * 1.13);
        aboutUsIv.setLayoutParams(lp);
        setText(R.id.version_tv, getString(R.string.about_us_version, PackageUtils.getVersionName(this)));
        setMultiClickListeners(new OnMultiClickListener(){

            @Override
            public boolean onMultiClick(long num, View v) {
                // Opens the debug route and returns true only when the listener reports num equal
                // to 2. Any other num returns false.
                if(num == 2){
                    Router.open("main","debug",AboutUsActivity.this);
                    return true;
                }
                return false;
            }
        }, R.id.version_tv);
        // Sends all seven rows to onClick below.
        setOnClickListeners(this, R.id.renmerel_ll, R.id.appso_ll, R.id.cool_ll, R.id.miniapp_ll, R.id.car_ll,
                R.id.coolbuy_ll, R.id.minicloud_ll);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onClick(View v){
        Column column;
        if(v.getId() == R.id.renmerel_ll){
            DisplayUtils.openUrl("http://www.vendor.example/", this);
        } else if(v.getId() == R.id.appso_ll){
            // Falls back to the market listing when launching the installed app fails.
            if(!PackageUtils.launchApp("com.renmerel.appso", this)){
                PackageUtils.openMarket("com.renmerel.appso", this);
            }
        } else if(v.getId() == R.id.cool_ll){
            // Column screens open through the router with a fixed id and type 0.
            column = new Column();
            column.id = 427169;
            column.type = 0;
            Router.open("column", "column", column, this);
        } else if(v.getId() == R.id.miniapp_ll){
            DisplayUtils.openUrl("https://apps.example/showcase/", this);
        } else if(v.getId() == R.id.car_ll){
            column = new Column();
            column.id = 424604;
            column.type = 0;
            Router.open("column", "column", column, this);
        } else if(v.getId() == R.id.coolbuy_ll){
            WxHelper.launchMiniProgram("gh_placeholder", this);
        } else if(v.getId() == R.id.minicloud_ll){
            DisplayUtils.openUrl("https://cloud.example/", this);
        }
    }
}
