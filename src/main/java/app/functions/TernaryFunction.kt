/*
 * Declares a three-argument function type. Because invoke is not marked operator, callers write
 * f.invoke(a, b, c).
 */
package app.functions

import kotlin.Function

interface TernaryFunction<in P1, in P2, in P3, out R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
