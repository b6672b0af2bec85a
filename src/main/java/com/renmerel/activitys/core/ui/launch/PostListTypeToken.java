/*
 * Gson TypeToken capturing List<? extends Post>, so the element type survives erasure.
 */
package com.renmerel.activitys.core.ui.launch;

import com.renmerel.activitys.core.model.Post;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PostListTypeToken extends TypeToken<List<? extends Post>> {
    PostListTypeToken() {}
}
