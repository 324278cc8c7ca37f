/*
 * Fills a grouped log record for ignored events with the group's size, the event type and the
 * store's current count for that type.
 */
package event.sender

import logging.Logger

class TooManyEventsLogger(val store: EventStore, val event: StoredEvent) :
    (Logger.GroupRecord) -> Unit {
    override fun invoke(record: Logger.GroupRecord) {
        record.setMessage("Ignoring ${record.records.size} events with type ${event.getType()}, too many events of this type are already pending")
        record.addMetadata("Pending Count", store.eventCounts[event.getType()])
    }

}
