// Stand-in for com.tencent.android.tpush.XGPushRegisterResult: the outcome of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
