package ir.dorravo.messaging

/**
 * Wraps a failure of restoring the persisted events.
 */
class EventRestoreException(message: String, cause: Throwable) : Exception(message, cause)
