/*
 * Marks a finished auth flow: it posts a PocketAuthSuccessEvent to the default EventBus and closes
 * itself at once without showing anything.
 */
package com.renmerel.activitys.activity;

import android.os.Bundle;

import com.renmerel.activitys.event.PocketAuthSuccessEvent;

import de.greenrobot.event.EventBus;

public class PocketAuthResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().post(new PocketAuthSuccessEvent());

        finish();

        // Zero enter and exit animations make the close invisible.
        overridePendingTransition(0, 0);
    }
}
