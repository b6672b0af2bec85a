/*
 * Copies a collection's elements into an Object array in two ways, with and without a
 * caller-supplied array. Both size the array from the collection's size but trust the iterator: if
 * it yields fewer elements the array is trimmed, and if it yields more the array grows by about
 * half each time it fills. The two-argument form fills the given array when it is large enough,
 * writing null after the last element, and otherwise makes a new array of the same component type.
 */
@file:JvmName("f_2")

package i.b0.d

/**
 * One shared empty array is returned for every empty collection.
 */
private val a = emptyArray<Any?>()

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return a

    val it = collection.iterator()
    if (!it.hasNext()) return a

    @Suppress("UNCHECKED_CAST")
    var result = arrayOfNulls<Any?>(size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grows by about half: with i = 10, (31) ushr 1 gives 15 slots; if that fails to
            // exceed i, the next line clamps it to Int.MAX_VALUE - 2 or throws OutOfMemoryError.
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) newSize = if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(newSize)
        }
        // The iterator ended early, so the copy keeps only the i elements written; a reported size
        // of 5 with 3 elements yields a 3-slot array.
        if (!it.hasNext()) return result.copyOf(i)
    }
}

fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // Marks the end with null at index 0 and leaves the other slots untouched.
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else {
        val componentType = array.javaClass.componentType
        java.lang.reflect.Array.newInstance(componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i)
                newSize = if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(newSize)
        }
        if (!it.hasNext()) {
            if (result !== array) return result.copyOf(i)
            // With 3 elements in a 5-slot caller array, index 3 becomes null and indices 4 onward
            // keep their old contents.
            array[i] = null // null terminator
            return array
        }
    }
}
