/*
 * Serializes a parcel of events as its parent does, then adds a metaData object holding one nested
 * object per stamp, in list order, each named by its stamp kind's stampName.
 */
package event.sender

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import parcel.json.ParcelEvents
import stamp.StampType

class MetaDataEventWriter(
    parcel: ParcelEvents,
    val stamps: List<StampType>
) : ParcelEvents(parcel.parcelId, parcel.events) {

    override fun toJson(writer: Moshi, value: JsonWriter) {
        val stampWriter = StampType.Writer(writer)
        super.toJson(writer, value)
        value.name("metaData")
        value.beginObject()
        stamps.forEach { stamp ->
            value.name(stamp.kind.stampName)
            value.beginObject()
            stamp.toJson(stampWriter.moshi, value)
            value.endObject()
        }
        value.endObject()

    }

}
