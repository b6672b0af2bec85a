package app.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import f.a.k0.g_2;

/**
 * Maps (uri, params, context) to an Intent to start, a Boolean result, or anything else as
 * failure.
 */
public interface UriAction extends g_2<Uri, Bundle, Context, Object> {

}
