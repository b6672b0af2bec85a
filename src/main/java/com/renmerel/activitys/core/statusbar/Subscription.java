/*
 * Handle returned for a view's theme binding; dispose ends it.
 */
package com.renmerel.activitys.core.statusbar;

public interface Subscription {

    void dispose();
}
