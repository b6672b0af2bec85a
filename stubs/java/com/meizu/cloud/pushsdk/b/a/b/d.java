// Stand-in for com.meizu.cloud.pushsdk.b.a.b.d, an internal class of the push SDK (its name is the SDK's own obfuscated one): holds the string it is made with.
package com.meizu.cloud.pushsdk.b.a.b;

public class d {
    private final String value;

    public d(String value) {
        this.value = value;
    }
}
