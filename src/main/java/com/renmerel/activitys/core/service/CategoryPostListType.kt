package com.renmerel.activitys.core.service

import com.google.b.c.a_2

import com.renmerel.activitys.core.model.CategoryPost

/**
 * Subclassed so the generic List<CategoryPost> type is kept at runtime.
 */
class CategoryPostListType internal constructor() : a_2<List<CategoryPost>>()
