// PENDING stand-in for core/ui/setting/SettingActivity.kt (helper "settings" brings the real one into the build):
// lets MineFragment, which starts it, compile and be tested before that lands. Delete this file when the real one joins.
package com.renmerel.activitys.core.ui.setting;

import app.activity.BaseActivity;

public class SettingActivity extends BaseActivity {
}
