// Stand-in for the AR SDK's OnAllCacheClearedListener: told once the local AR cache is cleared.
package com.netease.insightar.callback;

public interface OnAllCacheClearedListener {
    void onCacheCleared();
}
