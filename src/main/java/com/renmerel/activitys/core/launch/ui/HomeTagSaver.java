/*
 * Stores the fetched post category list as JSON under "home_tag_key" in KeyValueStore.
 * LaunchActivity hands the shared INSTANCE to its category fetch chain.
 */
package com.renmerel.activitys.core.launch.ui;

import a.a.d.f;

import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.storage.KeyValueStore;
import com.renmerel.android.common.util.JsonUtils;

import java.util.List;

final class HomeTagSaver<T> implements f<List<PostCategory>> {
    public static final HomeTagSaver INSTANCE = new HomeTagSaver();

    HomeTagSaver() {
    }

    @Override
    public final void a(List<PostCategory> list) {
        // Every call replaces the stored value with the whole list.
        KeyValueStore.putString("home_tag_key", JsonUtils.toJson(list));
    }
}
