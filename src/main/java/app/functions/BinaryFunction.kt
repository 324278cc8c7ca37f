/*
 * Declares a two-argument function type that takes p1 and p2 and returns R. Because invoke is not
 * marked operator, callers write f.invoke(a, b).
 */
package app.functions

import kotlin.Function

interface BinaryFunction<in P1, in P2, out R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}
