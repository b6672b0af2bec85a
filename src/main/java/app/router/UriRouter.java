/*
 * Base UriHandler that dispatches paths under its own authority to UriActions. Subclasses declare
 * routes in registerRoutes, which the constructor calls. Each route gets a fresh process-wide id
 * from IdGenerator, and that id links a UriMatcher pattern to its action in a SparseArray. handle
 * matches the uri, runs the action and turns the action's result into whether the uri was opened.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import app.log.Logger;
import app.util.IdGenerator;

public abstract class UriRouter implements UriHandler {

    /**
     * UriRouter 作为当前圈子的 UriHandler
     * 其 UriMatcher 独立管理当前圈子更细节路由地址 path
     * 其 SparseArray 独立管理 UriMatcher 匹配成功后的 Action
     */
    private UriMatcher matcher;
    private SparseArray<UriAction> handlers;

    public UriRouter() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        handlers = new SparseArray<UriAction>();
        // This runs inside the base constructor, so subclass field initializers have not run yet,
        // and getAuthority must already work at this point.
        registerRoutes();
    }

    /**
     * 注册所有的路由
     */
    protected abstract void registerRoutes();

    protected void addRoute(String path, UriAction action) {
        if (null == path || null == action) {
            return;
        }
        // The counter starts at 1, so a route id never equals UriMatcher.NO_MATCH (-1).
        int id = IdGenerator.nextId();
        matcher.addURI(getAuthority(), path, id);
        handlers.put(id, action);
    }

    @Override
    public boolean handle(Uri uri, Bundle params, Bundle options, Context context) {
        // An unmatched uri gives NO_MATCH, which has no action, so handle returns false.
        int id = matcher.match(uri);
        UriAction action = handlers.get(id);
        if (null == action) {
            return false;
        }
        boolean canOpen;
        try {
            Object object = action.apply(uri, params, context);
            // An Intent result is started with the options bundle and counts as opened.
            if (object instanceof Intent) {
                Intent intent = (Intent) object;
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent, options);
                canOpen = true;
            } else if (object instanceof Boolean) {
                // A Boolean result is passed through as the outcome; any other result, including
                // null, means not opened.
                canOpen = (boolean) object;
            } else {
                canOpen = false;
            }
        } catch (Exception e) {
            // A failure in the action or in startActivity is logged and reported as not opened.
            canOpen = false;
            Logger.error("common", e);
        }
        return canOpen;
    }
}
