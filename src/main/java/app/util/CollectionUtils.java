/*
 * List helpers for Filter-based search, prefixes, random picks and in-place trimming. findFirst
 * and findLast turn the index from indexOf or lastIndexOf into the element, or null when nothing
 * matches; random picks share one static Random, while shuffled seeds its own. Only truncate
 * changes the list it is given; the others return new lists or elements.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CollectionUtils {
  private static final Random random = new Random();

    // Core Functional Methods
    public static <T> T findFirst(Filter<T> predicate, List<T> collection) {
        int index = indexOf(predicate, collection);
        // A null result can also mean the matching element itself is null.
        return (index >= 0) ? collection.get(index) : null;
    }

    public static <T> T findLast(Filter<T> predicate, List<T> collection) {
        int index = lastIndexOf(predicate, collection);
        return (index >= 0) ? collection.get(index) : null;
    }

    public static <T> List<T> firstItems(int count, List<T> collection) {
        if (collection == null || count <= 0) return new ArrayList<>(0);
        // Copies first so the caller's list is untouched; e.g. count 2 on [a, b, c] gives [a, b],
        // and count 5 gives a copy of all three.
        List<T> result = new ArrayList<>(collection);
        truncate(count, result);
        return result;
    }

    public static <T> int indexOf(Filter<T> predicate, List<T> collection) {
        for (int i = 0; i < collection.size(); i++) {
            if (predicate.accept(collection.get(i))) return i;
        }
        return -1;
    }

    public static <T> int lastIndexOf(Filter<T> predicate, List<T> collection) {
        if (collection == null || collection.size() <= 0 || predicate == null) return -1;
        for (int i = collection.size() - 1; i >= 0; i--) {
            if (predicate.accept(collection.get(i))) return i;
        }
        return -1;
    }

    // Helper Methods
    public static <T> T randomElement(List<T> collection) {
        return (collection != null && collection.size() > 0) ?
               collection.get(random.nextInt(collection.size())) : null;
    }

    public static <T> T randomOtherThan(List<T> list, T excluded) {
        if (list == null || list.size() == 0) return null;
        if (list.size() == 1) return list.get(0);
        // With a non-null excluded, looks for any element that differs; if none does, the first
        // element is returned so the loop below cannot spin forever.
        boolean hasOther = excluded == null;
        for (int i = 0; !hasOther && i < list.size(); i++) {
            hasOther = !ObjectUtils.equalsNullSafe(excluded, list.get(i));
        }
        if (!hasOther) return list.get(0);
        T candidate;
        do {
            candidate = randomElement(list);
        } while (excluded != null && ObjectUtils.equalsNullSafe(excluded, candidate));
        return candidate;
    }

    public static <T> List<T> shuffled(List<T> collection) {
        if (collection == null) return null;
        List<T> result = new ArrayList<>(collection.size());
        if (collection.size() > 1) {
            List<T> temp = new ArrayList<>(collection.size());
            temp.addAll(collection);
            Random rng = new Random(System.currentTimeMillis());
            while (temp.size() > 0) {
                // Each round moves one random remaining element over, so every element appears
                // exactly once.
                result.add(temp.remove(rng.nextInt(temp.size())));
            }
        } else {
            result.addAll(collection);
        }
        return result;
    }

    public static <T> List<T> randomSubset(int size, List<T> collection) {
        // Returns null, not an empty list, for a non-positive size or empty input; a size above
        // the list size is capped, e.g. 5 on three elements yields all three in random order.
        if (size <= 0 || collection == null || collection.size() == 0) return null;
        int targetSize = Math.min(size, collection.size());
        List<T> result = new ArrayList<>(targetSize);
        List<T> temp = new ArrayList<>(collection);
        for (; targetSize > 0; targetSize--) {
            T element = randomElement(temp);
            result.add(element);
            temp.remove(element);
        }
        temp.clear();
        return result;
    }

    // Modifier Methods
    // Keeps only the first maxSize elements of the list and returns how many were removed.
    @SuppressWarnings("unchecked")
    public static int truncate(int maxSize, List list) {
        int removedCount = 0;
        if (list != null && maxSize >= 0 && maxSize < list.size()) {
            removedCount = list.size() - maxSize;
            // Copied to an array before clear(), since a subList view is no longer usable once its
            // backing list changes; e.g. maxSize 3 on five elements keeps three and returns 2.
            Object[] truncated = list.subList(0, maxSize).toArray();
            list.clear();
            Collections.addAll(list, truncated);
        }
        return removedCount;
    }
}
