/*
 * Base of persisted events. Equality and hash code use only the ID, so two events with the same ID
 * count as one in sets and maps.
 */
package event.sender

import ir.dorravo.messaging.EventType
import ir.dorravo.messaging.SendPriority
import utils.Time

abstract class StoredEvent {
    abstract fun getType(): EventType
    abstract fun getId(): String
    abstract fun getStamp(): Time
    abstract fun getPriority(): SendPriority

    override fun equals(other: Any?): Boolean {
        return other is StoredEvent && getId() == other.getId()
    }

    override fun hashCode(): Int {
        return getId().hashCode()
    }
}
