/*
 * Supplies the post data source for dependency injection by building a PostDataSource from the API
 * repository and the disk cache.
 */
package com.renmerel.activitys.core.ui.lab.index;

import com.renmerel.activitys.core.cache.Cache;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.ui.lab.index.paging.PostDataSource;

public final class LabIndexModule {

    public final PostDataSource provideRepository(ApiRepository httpRepository, Cache diskCacheRepository) {
        return new PostDataSource(httpRepository, diskCacheRepository);
    }

}
