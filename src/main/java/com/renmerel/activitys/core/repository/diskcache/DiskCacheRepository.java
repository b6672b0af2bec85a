/*
 * Declares an ARouter provider for a disk cache that stores objects under string keys and rebuilds
 * them from a type token.
 */
package com.renmerel.activitys.core.repository.diskcache;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

public interface DiskCacheRepository extends IProvider {

    public <T> T get(String key, TypeToken<T> typeToken);

    public <T> void put(String key, Object any, TypeToken<T> typeToken) throws IOException;
}
