// Stand-in for com.meizu.cloud.pushsdk.b.a.b.f, an internal class of the push SDK (its name is the SDK's own obfuscated one): holds the package name it is made with.
package com.meizu.cloud.pushsdk.b.a.b;

public class f {
    private final String packageName;

    public f(String packageName) {
        this.packageName = packageName;
    }
}
