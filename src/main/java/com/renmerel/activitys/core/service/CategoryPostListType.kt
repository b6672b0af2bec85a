/*
 * Gives Gson the full List<CategoryPost> type, which erasure would otherwise hide.
 */
package com.renmerel.activitys.core.service

import com.google.gson.reflect.TypeToken

import com.renmerel.activitys.core.model.CategoryPost

class CategoryPostListType internal constructor() : TypeToken<List<CategoryPost>>()
