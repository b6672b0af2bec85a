/*
 * Supplies the CategoryDataSource binding by building a CategoryDataSourceImpl from the API,
 * browsing-history and user repositories. Each call creates a new instance.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.data;

import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;

public final class CategoryModule {
    public final CategoryDataSource provideDataSource(ApiRepository httpRepository, BrowsingHistoryTracker browsingHistoryRepository, UserRepository profileRepository) {
        return new CategoryDataSourceImpl(httpRepository, browsingHistoryRepository, profileRepository);
    }
}
