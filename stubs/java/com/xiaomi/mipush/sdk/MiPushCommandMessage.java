// Stand-in for com.xiaomi.mipush.sdk.MiPushCommandMessage: the result of a push command.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
