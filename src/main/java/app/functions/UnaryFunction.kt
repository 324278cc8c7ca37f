/*
 * Declares a one-argument function type. Because invoke is not marked operator, callers write
 * f.invoke(x).
 */
package app.functions

import kotlin.Function

interface UnaryFunction<in P1, out R> : Function<R> {
    fun invoke(p1: P1): R
}
