package app.util;

public class ArrayUtils {

  /**
   * 检查给定数组是否包含对象.<br/>
   * 将使用 ObjectUtils.equalsNullSafe(Object, Object) 检查它是否包含对象，允许对象和数组为 null.
   *
   * @param array 要检查的数组
   * @param object 要检查的对象
   * @return 如果数组包含对象，则为 true
   */
  public static boolean contains(Object[] array, Object object) {
    // A null or empty array returns false; a null object matches a null element.
    if (array != null && array.length > 0) {
      for (Object item : array) {
        if (ObjectUtils.equalsNullSafe(item, object)) {
          return true;
        }
      }
    }
    return false;
  }
}
