/*
 * Wraps a Java class as a declaration container whose equality, hash code and text depend only on
 * that class.
 */
package app.kotlin.internal

@SinceKotlin("1.1")
class ModuleClassReference(override val jClass: Class<*>, moduleName: String) : ClassContainer {

    /**
     * Always throws, since Kotlin reflection is not available.
     */
    override val members: Collection<kotlin.reflect.KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean =
        other is ModuleClassReference && jClass == other.jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
