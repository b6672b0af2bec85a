/*
 * Generic host activity that builds its single fragment from the intent instead of from a fixed
 * class.
 */
package com.renmerel.android.common.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import app.activity.SingleFragmentActivity;

/**
 * Shows the fragment whose class name the intent holds under BUNDLE_KEY_FRAGMENT, with the
 * intent's extras as its arguments (see app.util.DisplayUtil.startFragment).
 */
public class FragmentActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment(Intent intent) {
        // Read by string key, so the sender must put the fragment class's full name under exactly
        // this key.
        String name = intent.getStringExtra("BUNDLE_KEY_FRAGMENT");
        // No name gives null; Fragment.instantiate creates the class by reflection and throws if
        // it cannot.
        return name != null ? Fragment.instantiate(this, name, intent.getExtras()) : null;
    }
}
