/*
 * Swaps the arguments to compareTo for descending order; reversed() returns the shared natural
 * singleton, so the two instances pair up.
 */
package app.ordering

import java.util.Comparator

internal class ReverseOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator.NATURAL_ORDER

    companion object {
        @JvmField
        val REVERSE_ORDER: ReverseOrderComparator = ReverseOrderComparator()
    }
}
