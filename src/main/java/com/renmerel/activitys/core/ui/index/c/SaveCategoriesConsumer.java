package com.renmerel.activitys.core.ui.index.c;

import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.util.PrefsHelper;

import app.util.JsonUtil;

import f.a.k0.f_2;

import java.util.List;

/**
 * Writes the fetched category list as JSON under the same key loadCategories reads from.
 */
final class SaveCategoriesConsumer<T> implements f_2<List<PostCategory>> {
   public static final SaveCategoriesConsumer INSTANCE = new SaveCategoriesConsumer();

   @Override
   public final void a(List<PostCategory> it) {
      PrefsHelper.putValue("home_tag_key", JsonUtil.toJson(it));
   }
}
