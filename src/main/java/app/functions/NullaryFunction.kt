/*
 * Declares a no-argument function type returning R. Because invoke is not marked operator, callers
 * write f.invoke().
 */
package app.functions

import kotlin.Function

interface NullaryFunction<out R> : Function<R> {
    fun invoke(): R
}
