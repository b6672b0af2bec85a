package app.util;

/**
 * 定义返回 true 或 false 的判断条件.
 */
public interface Filter<T> {
  /**
   * 检查给定项目是否应该返回 true.
   *
   * @param item 要检查的项目
   * @return true 如果符合条件，false 否则
   */
  public boolean accept(T item);
}
