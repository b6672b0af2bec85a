/*
 * Routed at /app/h5, this screen takes a title and a URL, makes the status bar transparent, and
 * forwards both values to the /app/browser route as BROWSER_TITLE and BROWSER_URL. It then
 * finishes itself at once.
 */
package com.renmerel.activitys.core.ui.lab;

import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.base.BaseActivity;
import app.util.StatusBarUtils;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/app/h5")
public final class H5Activity extends BaseActivity {

    @Autowired(name = "H5_TITLE")
    public String title;

    @Autowired(name = "H5_URL")
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        StatusBarUtils.setStatusBar(Color.TRANSPARENT, false, false, this);

        ARouter.getInstance()
                .build("/app/browser")
                .withString("BROWSER_TITLE", title)
                .withString("BROWSER_URL", url)
                .navigation(this);

        // Finishing after starting the browser removes this screen, so going back from the browser
        // skips it.
        finish();
    }
}
