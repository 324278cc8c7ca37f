/*
 * Logs any failure from event restoring through ROOT under the Event tag, wrapped in an
 * EventRestoreException.
 */
package event.sender

import ir.dorravo.messaging.EventRestoreException
import logging.RootLogger.Companion.ROOT

object RestoreErrorHandler : (Throwable) -> (Unit) {
    override fun invoke(error: Throwable) {
        ROOT.logThrowable(
            "Event",
            EventRestoreException("Restoring events failed", error))
    }
}
