/*
 * Acts as a share target: an ACTION_SEND intent opens the search dialog with the shared text, and
 * any other action closes the activity at once.
 */
package com.renmerel.activitys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renmerel.activitys.fragment.SearchDialogFragment;

public class OneStepSearchActivity extends BaseActivity {

    private final String tag = "OneStepSearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        if (TextUtils.equals(action, Intent.ACTION_SEND)) {
            // 系统通用，搜索指定文本内容
            String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);

            // The EXTRA_TEXT value is passed as is and may be null when the sender supplied none.
            SearchDialogFragment.newInstance(text).show(getSupportFragmentManager(), tag);
        } else {
            finish();
        }
    }
}
