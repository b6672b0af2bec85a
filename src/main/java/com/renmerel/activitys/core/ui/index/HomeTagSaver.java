/*
 * Stores a fetched list of post categories as JSON under the "home_tag_key" preference. Its shared
 * INSTANCE is the subscriber that IndexActivity.doOtherJob hands the category request result to.
 */
package com.renmerel.activitys.core.ui.index;

import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.util.PrefsHelper;

import app.util.JsonUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

final class HomeTagSaver<T> implements Consumer<List<PostCategory>> {
   public static final HomeTagSaver INSTANCE = new HomeTagSaver<>();

   @Override
   public final void accept(List<PostCategory> categories) {
      PrefsHelper.putValue("home_tag_key", JsonUtil.toJson(categories));
   }
}
