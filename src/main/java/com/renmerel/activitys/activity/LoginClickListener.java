/*
 * Click handler that opens the login screen by its ARouter path.
 */
package com.renmerel.activitys.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

/** The bar shown to a signed-out reader opens the login page. */
class LoginClickListener implements View.OnClickListener {

    private final AllCommentsActivity activity;

    LoginClickListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed as the navigation context, so the login screen opens on top of
        // it.
        ARouter.getInstance().build("/app/login").navigation(activity);
    }
}
