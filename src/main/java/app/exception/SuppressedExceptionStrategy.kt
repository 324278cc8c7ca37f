/*
 * Subclasses Kotlin's internal PlatformImplementations, which the file-level suppressions make
 * reachable, and sends suppressed-exception adding and reading to the JVM Throwable methods.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.exception

import kotlin.internal.PlatformImplementations

open class SuppressedExceptionStrategy : PlatformImplementations() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return exception.suppressed.asList()
    }

}
