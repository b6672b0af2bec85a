// Stand-in for the AR SDK's MaterialCacheManager: keeps no materials in memory, so removeCache has nothing to drop.
package com.netease.material.cache;

import com.netease.insightar.utils.LogUtil;

public class MaterialCacheManager {
    private static final MaterialCacheManager INSTANCE = new MaterialCacheManager();

    public static MaterialCacheManager getInstance() {
        return INSTANCE;
    }

    public void removeCache(String scene) {
        LogUtil.d("MaterialCacheManager", "no cached materials of " + scene);
    }
}
