/*
 * Percent-encodes single query values with the JDK form encoder, not whole URLs, since '/', ':'
 * and '&' are escaped too.
 */
package lib.common.android.kit.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes the values put into a URL's query.
 */
public class UrlEncoder {

    /**
     * Form-encodes the value as UTF-8; empty or null values come back unchanged.
     */
    public static String encodeUrl(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                // Form encoding turns spaces into plus signs, so "a b&c" becomes "a+b%26c".
                return URLEncoder.encode(value, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        return value;
    }
}
