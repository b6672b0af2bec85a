package app.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * UriHandler - Uri 拦截器接口 <br/>
 * 代表一个具有独立功能的 uri 处理器 <br/>
 * 可能代表一个页面跳转，页面跳转 action, 拉起或者消息机制 <br/>
 *
 */
public interface UriHandler {

    String getAuthority();

    boolean handle(Uri uri, Bundle params, Bundle options, Context context);

}
