/*
 * Reads every persisted event back from the store's preferences and parses each one with the
 * store's adapter. It hands the results to the store: newEvents gets the events, restoredIds gets
 * their IDs, and eventCounts gets one per type. Entries that fail to parse are queued for removal
 * through eventSubject. It returns the priority a send should be scheduled with, or null when
 * there is nothing to send.
 */
package event.sender

import com.squareup.moshi.JsonDataException
import ir.dorravo.messaging.SendPriority
import java.io.IOException
import java.util.concurrent.Callable
import logging.RootLogger.Companion.ROOT

class RestoreTask(val store: EventStore) :
    Callable<SendPriority?> {
    override fun call(): SendPriority? {
        val sharedPrefs = store.prefs
        val allKeys = sharedPrefs.all.keys
        val invalidEvents = mutableListOf<String>()
        var restored = mutableListOf<StoredEvent>()
        var priority = SendPriority.WHENEVER
        if (allKeys.size > 0) {
            allKeys.forEach {
                val key = it
                val fromPrefs = store.prefs.getString(key, "")
                // Blank entries are skipped; they are neither restored nor counted as invalid.
                if (!fromPrefs.isNullOrBlank()) {
                    try {
                        val event = store.adapter.fromJson(fromPrefs)
                        if (event != null) {
                            restored.add(event)
                            store.incrementCount(event.getType())
                            // Keeps the highest priority among restored events, never lower than
                            // WHENEVER.
                            if (event.getPriority() > priority) {
                                priority = event.getPriority()
                            }
                        }
                    } catch (exp: Exception) {
                        // Only IOException and JsonDataException mark an entry as invalid; any
                        // other exception aborts the whole restore.
                        if (exp is IOException || exp is JsonDataException) {
                            ROOT.logWarnThrowable(
                                "EventStore",
                                "Unable to recover persisted event",
                                exp,
                                "Event Data" to fromPrefs)
                            invalidEvents.add(key)
                        } else {
                            // Unknown errors are rethrown
                            throw exp
                        }
                    }
                }
            }
            store.newEvents.addAll(restored)
            store.restoredIds.addAll(restored.map { e -> e.getId() })
            ROOT.logDebug(
                "EventStore",
                "Restored ${allKeys.size} pending events, will schedule with priority $priority",
                "Event Types" to restored.groupBy { e -> e.getType() }.map { e -> e.key to e.value.size }
                    .toMap())
            // Remove the entries that could not be parsed
            invalidEvents.forEach { e -> store.eventSubject.accept(StoreAction.RemoveAction(e)) }
            // Null only when every key failed to parse. For example, 3 keys with 1 bad entry still
            // return the highest priority of the other 2.
            return if (invalidEvents.size == allKeys.size) null else priority
        } else {
            return null
        }
    }
}
