package app.kotlin.internal

import kotlin.reflect.KDeclarationContainer

/**
 * Common type for references built around a Java Class.
 */
interface ClassContainer : KDeclarationContainer {
    /**
     * Returns the [java.lang.Class] instance that this container is based on.
     */
    val jClass: Class<*>
}
