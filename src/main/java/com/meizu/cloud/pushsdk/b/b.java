package com.meizu.cloud.pushsdk.b;

import com.meizu.cloud.pushsdk.b.a.a_2;

public class b {
    public static com.meizu.cloud.pushsdk.b.a.b.c_2 a(String pkgName, String token, String packageName) {
        return new com.meizu.cloud.pushsdk.b.a.b.c_2(pkgName, token, packageName);
    }

    public static com.meizu.cloud.pushsdk.b.a.b.d_2 a(String id) {
        return new com.meizu.cloud.pushsdk.b.a.b.d_2(id);
    }

    public static void a() {
        a_2.a();
    }

    public static com.meizu.cloud.pushsdk.b.a.b.f_2 b(String packageName) {
        return new com.meizu.cloud.pushsdk.b.a.b.f_2(packageName);
    }

    public static com.meizu.cloud.pushsdk.b.a.b.e_2 c(String packageName) {
        return new com.meizu.cloud.pushsdk.b.a.b.e_2(packageName);
    }
}
