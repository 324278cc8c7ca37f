/*
 * Declares three coroutine state markers as an internal enum, published so public inline code can
 * reference it.
 */
package app.coroutines

import kotlin.PublishedApi
import kotlin.SinceKotlin

@PublishedApi
@SinceKotlin("1.3")
internal enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
