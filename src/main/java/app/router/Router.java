/*
 * Routes internal uris to UriHandlers registered by authority. A static map pairs each handler's
 * authority with the handler; register fills it and open reads it. The String-based open overloads
 * build a uri from a fixed scheme, the given schema as authority, a path and optional query
 * parameters. They all end in the Uri-based open, which returns whether the chosen handler
 * reported success.
 */
package app.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.BundleUtils;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Deprecated
public class Router {

    /**
     * Static and shared by all callers, keyed by authority.
     */
    private static Map<String, UriHandler> registry;

    static {
        registry = new HashMap<String, UriHandler>();
    }

    public static final UriHandler register(UriHandler handler) {
        if (null != handler) {
            // A second handler for the same authority replaces the first and the replaced one is
            // returned; a null handler is ignored and gives null.
            return registry.put(handler.getAuthority(), handler);
        }
        return null;
    }

    public static boolean open(Uri uri, Context context) {
        return open(uri, null, null, context);
    }

    public static boolean open(Uri uri, Bundle params, Bundle options, Context context) {
        boolean canOpen = false;
        // Only uris with the "renmerel" scheme are routed; anything else returns false.
        if (null != uri && null != context && TextUtils.equals(uri.getScheme(), "renmerel")) {
            UriHandler handler = registry.get(uri.getAuthority());
            if (null != handler) {
                // Handlers always receive a non-null params bundle, created empty when the caller
                // passed none.
                if (null == params) {
                    params = new Bundle(5);
                }
                try {
                    canOpen = handler.handle(uri, params, options, context);
                } catch (Exception e) {
                    // A throwing handler is logged at debug level and counts as not opened.
                    Logger.debug("common", e);
                }
            } else {
                // An authority with no registered handler also gives false.
                Logger.debug("common", "invalid uri %s", uri);
            }
        }
        return canOpen;
    }

    public static boolean open(String schema, String path, Context context) {
        return open(schema, path, null, null, context);
    }

    public static boolean open(String schema, String path, Bundle params, Context context) {
        return open(schema, path, null, params, context);
    }

    public static boolean open(String schema, String path, Parcelable parcelable, Context context) {
        // The parcelable travels as the params bundle built by BundleUtils.createBundle.
        return open(schema, path, BundleUtils.createBundle(parcelable), context);
    }

    public static boolean open(String schema, String path, Map<String, String> queries, Bundle params, Context context) {
        // Here schema is used as the authority; the scheme is always "renmerel".
        Uri.Builder builder = new Uri.Builder().scheme("renmerel").authority(schema).path(path);
        if (null != queries && queries.size() > 0) {
            Set<Map.Entry<String, String>> entries = queries.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Each map entry becomes one query parameter; for example, schema user, path
                // /detail and queries {id=5} give a uri with authority user, path /detail and
                // query id=5.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Options are always null on this path.
        return open(builder.build(), params, null, context);
    }
}
