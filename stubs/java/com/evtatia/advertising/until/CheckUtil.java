// Stand-in for the ad SDK's CheckUtil: empty means null, or a text of length 0.
package com.evtatia.advertising.until;

public class CheckUtil {
    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0);
    }
}
