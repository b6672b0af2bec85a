// Stand-in for com.tencent.android.tpush.XGPushShowedResult: a shown notification.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
