/*
 * Builds cache keys by prefixing an id with a fixed tag; for example, postKey(42) gives POST_42
 * and dailyKey(42) gives DAILY_42. Also holds the single shared PostCache in a static field, which
 * getInstance fills lazily through setCache.
 */
package com.renmerel.activitys.core.cache2;

public final class CacheKeys {
    private static PostCache cache;

    public static final PostCache getCache() {
        return cache;
    }

    public static final String postKey(long id) {
        return formatPostKey(id);
    }


    public static final void setCache(PostCache cache) {
        CacheKeys.cache = cache;
    }

    public static final String dailyKey(long id) {
        return formatDailyKey(id);
    }

    public static final String themeColorKey(long id) {
        return formatThemeColorKey(id);
    }

    private static final String formatPostKey(long id) {
        return "POST_" + id;
    }

    private static final String formatDailyKey(long id) {
        return "DAILY_" + id;
    }

    private static final String formatThemeColorKey(long id) {
        return "TALK_THEME_COLOR_" + id;
    }

}
