/*
 * Hands out process-wide ints starting at 1 from an atomic counter, so concurrent callers never
 * get the same value.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static final AtomicInteger counter;

    static {
        counter = new AtomicInteger(0);
    }

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
