package com.renmerel.activitys.core.ui.paging;

import com.renmerel.activitys.core.model.PostCategory;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// 描述 List<PostCategory> 的泛型类型
public class PostCategoryListResponse extends TypeToken<List<PostCategory>> {
}
