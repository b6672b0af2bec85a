/*
 * Supplies the Cache implementation as a new 100-entry LruPostCache per call.
 */
package com.renmerel.activitys.core.cache2;

public final class CacheModule {
    public final Cache createCache() {
        return new LruPostCache();
    }
}
