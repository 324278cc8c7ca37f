package app.kotlin.internal

import wl.d_2

/**
 * Common type for references built around a Java Class.
 */
interface ClassContainer : d_2 {
    /**
     * Returns the [java.lang.Class] instance that this container is based on.
     */
    val jClass: Class<*>
}
