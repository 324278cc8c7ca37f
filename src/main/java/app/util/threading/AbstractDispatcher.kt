/*
 * Base type for main coroutine dispatchers that also implement Delay, an internal coroutines API.
 */
package app.util.threading

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
internal abstract class AbstractDispatcher : MainCoroutineDispatcher(), Delay
