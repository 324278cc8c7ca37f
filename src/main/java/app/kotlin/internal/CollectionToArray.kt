package app.kotlin.internal

internal val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

internal fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Empty collections share EMPTY_ARRAY, so callers must not write into the result.
    if (size == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    // size may disagree with what the iterator yields; the iteration count decides the final
    // length.
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        // Check if the array is full
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow the array to about 1.5 times its size, up to the largest allowed size
            var newLength = ((i * 3) + 1).ushr(1)
            if (newLength <= i) {
                // Already at the 2147483645 cap, so no larger array can be made.
                if (i >= 2147483645) throw OutOfMemoryError()
                newLength = 2147483645
            }
            result = result.copyOf(newLength)
        } else {
            // Check if there are more elements.
            // If not, return a copy with the exact size
            if (!iterator.hasNext()) return result.copyOf(i)
        }
    }
}

internal fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null array is rejected up front.
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // A null at index 0 marks the end of zero elements.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    // Reuse the given array if it is large enough
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else (java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>)
    // result is either array itself or a new array of its component type; the identity check below
    // depends on this.
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        // Check if the array is full
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow the array to about 1.5 times its size, up to the largest allowed size
            var newLength = ((i * 3) + 1).ushr(1)
            if (newLength <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newLength = 2147483645
            }
            // After growth result is no longer array, so the end returns a trimmed copy.
            result = result.copyOf(newLength)
        } else {
            // Check if there are more elements
            if (!iterator.hasNext()) {
                // The given array was filled: mark the end with null
                if (result === array) {
                    // Only reached with space left; an exactly filled array gets no null marker.
                    array[i] = null
                    return array
                }
                return result.copyOf(i)
            }
        }
    }
}
