/*
 * Passes the input to StringUtil.trimToNull and returns its result.
 */
package com.renmerel.activitys.core.util;

public final class StringHelper {

    public static final String process(String str) {
        return StringUtil.trimToNull(str);
    }
}
