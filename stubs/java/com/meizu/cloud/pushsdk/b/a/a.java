// Stand-in for com.meizu.cloud.pushsdk.b.a.a, an internal class of the push SDK (its name is the SDK's own obfuscated one): a() does nothing.
package com.meizu.cloud.pushsdk.b.a;

public class a {
    public static void a() {
    }
}
