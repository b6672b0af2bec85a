package app.util;

/**
 * 提供对对象进行各种便捷操作的工具方法.
 */
public class ObjectUtils {

  /**
   * Two nulls count as equal; null and non-null never do.
   */
  public static boolean equalsNullSafe(Object one, Object other) {
    if (one != null && other != null) {
      // The identity check skips equals() when both references are the same object.
      return one == other ? true : one.equals(other);
    } else {
      return one == null && other == null;
    }
  }

  /** The same test as equalsNullSafe, as CustomSeekBar calls it. */
  public static boolean equals(Object one, Object other) {
    return equalsNullSafe(one, other);
  }
}
