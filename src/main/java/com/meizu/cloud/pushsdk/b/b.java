/*
 * Static factory helpers: each overload of a, b and c builds and returns a new instance from its
 * string arguments and keeps no state of its own, while the parameterless a() only forwards to
 * a.a().
 */
package com.meizu.cloud.pushsdk.b;

import com.meizu.cloud.pushsdk.b.a.a;

public class b {
    public static com.meizu.cloud.pushsdk.b.a.b.c a(String pkgName, String token, String packageName) {
        return new com.meizu.cloud.pushsdk.b.a.b.c(pkgName, token, packageName);
    }

    public static com.meizu.cloud.pushsdk.b.a.b.d a(String id) {
        return new com.meizu.cloud.pushsdk.b.a.b.d(id);
    }

    public static void a() {
        a.a();
    }

    public static com.meizu.cloud.pushsdk.b.a.b.f b(String packageName) {
        return new com.meizu.cloud.pushsdk.b.a.b.f(packageName);
    }

    public static com.meizu.cloud.pushsdk.b.a.b.e c(String packageName) {
        return new com.meizu.cloud.pushsdk.b.a.b.e(packageName);
    }
}
