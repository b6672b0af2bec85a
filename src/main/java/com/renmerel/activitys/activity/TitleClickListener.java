/*
 * Click handler on the mind's title that routes its link, if there is one, to the browser screen
 * through ARouter as BROWSER_URL.
 */
package com.renmerel.activitys.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.model.bean.Mind;

/** The mind's title opens its link in the app's browser. */
class TitleClickListener implements View.OnClickListener {

    private final MindStoreActivity activity;
    private final Mind mind;

    TitleClickListener(MindStoreActivity activity, Mind mind) {
        this.activity = activity;
        this.mind = mind;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty covers both null and "", so for a mind with no link the title does
        // nothing.
        if (!TextUtils.isEmpty(mind.getLink())) {
            ARouter.getInstance().build("/app/browser").withString("BROWSER_URL", mind.getLink()).navigation(activity);
        }
    }
}
