/*
 * Keeps the ArrayList storage unchanged but routes the Object-typed contains, indexOf, lastIndexOf
 * and remove(Object) through Post-typed methods after an instanceof test. size() reaches the real
 * count through getSize, which calls super.size().
 */
package com.renmerel.activitys.core.ui.lab.base;

import com.renmerel.activitys.core.model.Post;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 文章列表：查找与删除只对 {@link Post} 类型的参数生效，其他类型的参数一律视为不存在.
 */
public final class PostList extends ArrayList<Post> {

  public PostList() {
  }

  public PostList(Collection<? extends Post> c) {
    super(c);
  }

  public int getSize() {
    return super.size();
  }

  public boolean containsPost(Post post) {
    return super.contains(post);
  }

  @Override
  public final boolean contains(Object o) {
    if (o instanceof Post) {
      return containsPost((Post) o);
    }
    return false;
  }

  public int indexOfPost(Post post) {
    return super.indexOf(post);
  }

  @Override
  public final int indexOf(Object o) {
    if (o instanceof Post) {
      return indexOfPost((Post) o);
    }
    return -1;
  }

  public int lastIndexOfPost(Post post) {
    return super.lastIndexOf(post);
  }

  @Override
  public final int lastIndexOf(Object o) {
    if (o instanceof Post) {
      return lastIndexOfPost((Post) o);
    }
    return -1;
  }

  public boolean removePost(Post post) {
    return super.remove(post);
  }

  /**
   * Only remove(Object) is filtered; remove(int) still removes by index as in ArrayList.
   */
  @Override
  public final boolean remove(Object o) {
    if (o instanceof Post) {
      return removePost((Post) o);
    }
    return false;
  }

  @Override
  public final int size() {
    // getSize must keep calling super.size(); calling size() there would recurse without end.
    return getSize();
  }
}
