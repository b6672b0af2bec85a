package com.renmerel.activitys.wxapi;

import com.renmerel.android.common.wx.BaseWxEntryActivity;

/** The activity the WeChat app answers this app through (it looks for {@code <package>.wxapi.WXEntryActivity}). */
public class WXEntryActivity extends BaseWxEntryActivity {
}
