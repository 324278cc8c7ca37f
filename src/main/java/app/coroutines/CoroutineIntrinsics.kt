/*
 * Exposes the COROUTINE_SUSPENDED enum constant as a top-level property typed Any, read through a
 * getter on each access.
 */
package app.coroutines

val coroutineSuspended: Any get() = CoroutineState.COROUTINE_SUSPENDED
