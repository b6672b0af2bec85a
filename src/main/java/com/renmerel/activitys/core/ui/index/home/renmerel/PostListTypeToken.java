/*
 * Gson type token keeping the generic List<CategoryPost> type for decoding the cached home post
 * list.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel;

import com.renmerel.activitys.core.model.CategoryPost;

import java.util.List;

public final class PostListTypeToken extends com.google.gson.reflect.TypeToken<List<CategoryPost>> {
   PostListTypeToken() {}
}
