package com.renmerel.android.common.ui.activity;

import com.renmerel.android.common.core.ui.base.BaseActivity;

/**
 * Activity that adds nothing to {@link BaseActivity}.
 */
public class EmptyActivity extends BaseActivity {
}
