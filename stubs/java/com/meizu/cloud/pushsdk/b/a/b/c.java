// Stand-in for com.meizu.cloud.pushsdk.b.a.b.c, an internal class of the push SDK (its name is the SDK's own obfuscated one): holds what it is made with.
package com.meizu.cloud.pushsdk.b.a.b;

public class c {
    private final String pkgName;
    private final String token;
    private final String packageName;

    public c(String pkgName, String token, String packageName) {
        this.pkgName = pkgName;
        this.token = token;
        this.packageName = packageName;
    }
}
