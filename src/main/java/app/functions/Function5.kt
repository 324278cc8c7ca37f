/*
 * Marker type for five-parameter functions. It declares no invoke method, only covariant type
 * parameters.
 */
package app.functions

import kotlin.Function

interface Function5<out P1, out P2, out P3, out P4, out P5, out R> : Function<R>
