/*
 * Registers a single route on the column authority that forwards to the column screen through
 * ARouter.
 */
package com.renmerel.activitys.core.ui.column;

import com.alibaba.android.arouter.launcher.ARouter;

import app.router.UriRouter;

/**
 * The handler of the old in-app router's "column" authority, which the article's author and column
 * pieces, the activity history and the subscriptions call as Router.open("column", "column",
 * column, context): it opens /app/column with the column handed in the params.
 */
public final class ColumnUriRouter extends UriRouter {

    @Override
    public String getAuthority() {
        return "column";
    }

    @Override
    protected void registerRoutes() {
        addRoute("column", (uri, params, context) -> {
            ARouter.getInstance().build("/app/column")
                    .withParcelable("column_entity", params.getParcelable("BUNDLE_KEY_ENTITY"))
                    .navigation(context);
            return true;
        });
    }
}
