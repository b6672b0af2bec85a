/*
 * Wraps a BrowsingHistoryDao in a new BrowsingHistoryRepositoryImpl, exposed as
 * BrowsingHistoryTracker.
 */
package com.renmerel.activitys.core.history;

public final class BrowsingHistoryModule {
    public final BrowsingHistoryTracker createTracker(BrowsingHistoryDao dao) {
        return new BrowsingHistoryRepositoryImpl(dao);
    }
}
