/*
 * Abstract view of an event by its type, ID and stamp time; its hash code comes only from the ID.
 */
package event.sender

import ir.dorravo.messaging.EventType
import utils.Time

abstract class EventSummary {
    abstract fun getType(): EventType
    abstract fun getId(): String
    abstract fun getStamp(): Time

    override fun equals(other: Any?): Boolean {
        return other is StoredEvent && getId() == other.getId()
    }

    override fun hashCode(): Int {
        return getId().hashCode()
    }
}
