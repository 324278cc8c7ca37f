/*
 * Thin top-level wrappers that forward a format message and its arguments to Timber at verbose,
 * info or error level.
 */
package app.util

import timber.log.Timber

fun logVerbose(message: String, vararg p: Any?) {
    Timber.v(message, *p)
}

fun logInfo(message: String, vararg p: Any?) {

    Timber.i(message, *p)
}

fun logError(message: String, vararg p: Any?) {
    
    Timber.e(message, *p)
}

/** The string itself as the message. */
fun String.logInfo() = logInfo(this)

fun warmUp() {}
