/*
 * Confirmation prompt shown before phone verification. Cancel and back close it with a 250 fade.
 * OK opens the /app/phone_verify screen and closes this one with no exit animation, so only the
 * new screen's own entry transition is seen.
 */
package com.renmerel.activitys.core.ui.profile.phone;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;

import app.util.StatusBarUtils;

import java.util.HashMap;

@Route(path = "/app/phone_verify_tip")
public final class PhoneTipActivity extends BaseActivity {

    private HashMap<Integer, View> _$_findViewCache;

    /**
     * Shared by cancel and back so both close with the same fade-out animation.
     */
    private void fadeOut() {
        finish();
        overridePendingTransition(0, R.anim.fade_1_0_250);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the fade-in replaces the default entry transition.
        overridePendingTransition(R.anim.fade_0_1_250, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_tip);
        StatusBarUtils.setStatusBar(Color.TRANSPARENT, true, true, this);

        ((TextView) _$_findCachedViewById(ViewIds.cancelTv)).setOnClickListener((v) -> {
            fadeOut();
        });
        ((TextView) _$_findCachedViewById(ViewIds.okTv)).setOnClickListener((v) -> {
            ARouter.getInstance()
                    .build("/app/phone_verify")
                    .navigation(this);
            // Finishing after navigating removes the tip from the back stack, so back on the
            // verify screen does not return to it.
            finish();
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onBackPressed() {
        fadeOut();
    }
}
