/*
 * Wraps an array in a new ArrayIterator starting at index zero.
 */
package app.kotlin.internal

internal fun <T> iterator(array: Array<T>): Iterator<T> {
    return ArrayIterator(array)
}
