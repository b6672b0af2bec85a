// Stand-in for com.tencent.android.tpush.XGPushTextMessage: a pass-through push message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String customContent;

    public XGPushTextMessage(String customContent) {
        this.customContent = customContent;
    }
}
