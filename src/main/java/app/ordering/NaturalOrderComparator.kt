/*
 * Stateless comparator delegating to each value's compareTo; reversed() hands back the shared
 * reverse singleton, so reversing twice returns NATURAL_ORDER itself.
 */
package app.ordering

import java.util.Comparator

internal class NaturalOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator.REVERSE_ORDER

    companion object {
        @JvmField
        val NATURAL_ORDER: NaturalOrderComparator = NaturalOrderComparator()
    }
}
