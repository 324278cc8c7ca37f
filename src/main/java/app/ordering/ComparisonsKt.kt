package app.ordering

/**
 * Compares two nullable comparable values. `Null` is considered less than any non-null value.
 */
@Suppress("UNCHECKED_CAST")
fun <T: Comparable<*>> compareNullsFirst(a: T?, b: T?): Int {
   // The identity check returns 0 for two nulls or the same instance; (null, 5) gives -1.
   return if (a === b) 0
    else if (a == null) -1
    else if (b == null) 1
    else (a as Comparable<Any>).compareTo(b)
}
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator.NATURAL_ORDER as Comparator<T>
