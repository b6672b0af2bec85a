package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
  /**
   * Starts at 0; getAndIncrement keeps ids unique across threads until the int wraps.
   */
  private static final AtomicInteger counter = new AtomicInteger();

  public static int nextId() {
    return counter.getAndIncrement();
  }
}
