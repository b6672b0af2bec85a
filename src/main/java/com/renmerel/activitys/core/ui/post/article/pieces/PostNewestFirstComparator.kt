/*
 * Sorts posts newest first: a larger createdAt gives a negative result, e.g. 200 vs 100 gives
 * -100.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import com.renmerel.activitys.core.model.Post

/** 文章的排序方式，发布时间越近先显示 */
object PostNewestFirstComparator : Comparator<Post> {
  override fun compare(o1: Post, o2: Post): Int {
    return -(o1.createdAt - o2.createdAt).toInt()
  }
}
