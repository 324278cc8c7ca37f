/*
 * Measures an event as the character length of its JSON from the dispatcher's event adapter.
 */
package event.sender

internal class EventSizeCalculator(private val dispatcher: EventDispatcher) : (StoredEvent) -> Int {
    override fun invoke(event: StoredEvent) = dispatcher.eventAdapter.toJson(event).length
}
