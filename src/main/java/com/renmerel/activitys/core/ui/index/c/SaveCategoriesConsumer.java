/*
 * Rx success callback that serializes the fetched category list to JSON and writes it to
 * preferences under "home_tag_key", the key HomeFragment.loadCategories parses to build its pages.
 */
package com.renmerel.activitys.core.ui.index.c;

import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.util.PrefsHelper;

import app.util.JsonUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SaveCategoriesConsumer<T> implements Consumer<List<PostCategory>> {
   public static final SaveCategoriesConsumer INSTANCE = new SaveCategoriesConsumer();

   @Override
   public final void accept(List<PostCategory> it) {
      PrefsHelper.putValue("home_tag_key", JsonUtil.toJson(it));
   }
}
