package event.sender

import com.squareup.moshi.m_2
import com.squareup.moshi.o_2
import parcel.json.ParcelEvents
import stamp.StampType

/**
 * Writes the parcel exactly as the parent does, then appends a "metaData" entry with one nested
 * entry per stamp, keyed by its kind's stampName.
 */
class MetaDataEventWriter(
    parcel: ParcelEvents,
    val stamps: List<StampType>
) : ParcelEvents(parcel.parcelId, parcel.events) {

    override fun toJson(writer: o_2, value: m_2) {
        val stampWriter = StampType.Writer(writer)
        super.toJson(writer, value)
        value.n("metaData")
        value.d()
        stamps.forEach { stamp ->
            value.n(stamp.kind.stampName)
            value.d()
            stamp.toJson(stampWriter.moshi, value)
            value.h()
        }
        value.h()

    }

}
