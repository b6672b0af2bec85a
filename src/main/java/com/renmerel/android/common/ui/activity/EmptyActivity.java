package com.renmerel.android.common.ui.activity;

import app.activity.BaseActivity;

/**
 * Activity that adds nothing to {@link BaseActivity}.
 */
public class EmptyActivity extends BaseActivity {
}
