/*
 * Wraps the event list in a ParcelEvents, with a new IdGenerator.randomString(16) value made on
 * each call.
 */
package event.sender

import parcel.json.ParcelEvents
import app.util.IdGenerator

internal object ParcelFactory : io.reactivex.functions.Function<List<EventSummary>, ParcelEvents> {
    override fun apply(t: List<EventSummary>) = ParcelEvents(IdGenerator.randomString(16), t)
}
