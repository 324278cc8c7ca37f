/*
 * Adapts the dispatcher's toParcelEvents into an RxJava mapping function over stored-event lists.
 */
package event.sender

internal class ParcelEventMapper(private val dispatcher: EventDispatcher) : io.reactivex.functions.Function<List<StoredEvent>, List<EventSummary>> {
    override fun apply(t: List<StoredEvent>): List<EventSummary> = dispatcher.toParcelEvents(t)
}
