/*
 * Route action that takes the matched uri, the params bundle and the context, and returns a result
 * that UriRouter interprets.
 */
package app.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.functions.Function3;

public interface UriAction extends Function3<Uri, Bundle, Context, Object> {

}
