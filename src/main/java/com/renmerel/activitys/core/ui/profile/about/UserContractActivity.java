/*
 * Shows a static page from activity_user_contract and styles the status bar; ARouter opens it
 * through the /app/user_contract path that AboutActivity navigates to.
 */
package com.renmerel.activitys.core.ui.profile.about;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.ext.StatusBarExt;

@Route(path = "/app/user_contract")
public final class UserContractActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_contract);

        // mask 3: both flags take their default values
        StatusBarExt.setStatusBar(this);
    }

}
