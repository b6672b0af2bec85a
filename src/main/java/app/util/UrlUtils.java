package app.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 处理 URL 等常见便捷工具.
 */
public class UrlUtils {

    /**
     * 解码 URL 字符串.
     *
     * @param url 网址
     * @return 解码url或现有的 url 如果出现错误
     */
    public static String decodeUrl(String url) {
        try {
            // Empty or null input is returned unchanged.
            if (!TextUtils.isEmpty(url)) {
                // Also turns "+" into a space, following form-encoding rules; a malformed escape
                // throws IllegalArgumentException, and the original url is then returned.
                return URLDecoder.decode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // no-op
        } catch (IllegalArgumentException e) {
            // no-op
        }
        return url;
    }
}
