/*
 * Start-up work done synchronously on whichever thread calls run(). It first asks the API
 * repository for the user id, then copies the post list saved in the disk cache into the memory
 * cache. For a logged-in user it waits on the subscribed topics, and last it requests the country
 * codes. The blockingGet call stalls the calling thread until the topics arrive, and a failure
 * there is rethrown from run before the country codes are requested.
 */
package com.renmerel.activitys.core.ui.launch;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.cache.Cache;
import com.renmerel.activitys.core.countries.CountryCodeRepository;
import com.renmerel.activitys.core.model.Post;

import java.util.List;

public final class AppInitTask implements Runnable {

    private final Cache diskCache;
    private final com.renmerel.activitys.core.cache2.Cache memCache;
    private final UserRepository profile;
    private final ApiRepository http;
    private final CountryCodeRepository misc;

    public AppInitTask(Cache diskCacheRepository, com.renmerel.activitys.core.cache2.Cache memCacheRepository, UserRepository profileRepository,
            ApiRepository httpRepository, CountryCodeRepository miscRepository) {
        this.diskCache = diskCacheRepository;
        this.memCache = memCacheRepository;
        this.profile = profileRepository;
        this.http = httpRepository;
        this.misc = miscRepository;
    }

    @Override
    public void run() {
        http.getUserId();

        // The TypeToken carries the full List<? extends Post> type so the disk cache can rebuild
        // the list with its generic element type.
        List<? extends Post> cache = diskCache.get("disk_cache_lab", new PostListTypeToken());
        // The memory cache is only written when the disk cache yields a non-null list; otherwise
        // it keeps whatever it already held.
        if (cache != null) {
            memCache.putValue("", cache);
        }
        if (profile.isLoggedIn()) {
            // The result is discarded; the call is made for its side effect of loading the topics
            // before start-up moves on.
            profile.getSubscribedTopics().blockingGet();
        }
        // 获取国际区号
        misc.getCountryCodes();
    }
}
