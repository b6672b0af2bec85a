// Stand-in for com.meizu.cloud.pushsdk.b.a.b.e, an internal class of the push SDK (its name is the SDK's own obfuscated one): holds the package name it is made with.
package com.meizu.cloud.pushsdk.b.a.b;

public class e {
    private final String packageName;

    public e(String packageName) {
        this.packageName = packageName;
    }
}
