package event.sender

import parcel.json.ParcelEvents
import utils.IdGenerator

internal object ParcelFactory : fb.d_2<List<EventSummary>, ParcelEvents> {
    /**
     * Each parcel gets a fresh random 16-character id.
     */
    override fun apply(t: List<EventSummary>) = ParcelEvents(IdGenerator.randomString(16), t)
}
