/*
 * Serializes a parcel's events with Moshi: the nested adapter opens and closes the object while
 * ParcelEvents.toJson fills in its fields. fromJson defers to createParcel, which throws unless
 * overridden.
 */
package parcel.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import event.sender.EventSummary

open class ParcelEvents(
    val parcelId: String,
    val events: List<EventSummary>
) {

    /**
     * Expects the writer to be inside an open object, as ParcelJsonAdapter.toJson arranges, and
     * adds only the events field.
     */
    open fun toJson(moshi: Moshi, writer: JsonWriter) {
        val parcelEventAdapter = moshi.adapter(EventSummary::class.java)
        writer.name("events")
        writer.beginArray()
        events.forEach { event -> parcelEventAdapter.toJson(writer, event) }
        writer.endArray()
    }

    open class ParcelJsonAdapter(private val moshi: Moshi) : JsonAdapter<ParcelEvents>() {
        override fun toJson(writer: JsonWriter?, value: ParcelEvents?) {
            // A null writer writes nothing; a null value writes an empty object.
            if (writer != null) {
                writer.beginObject()
                value?.toJson(moshi, writer)
                writer.endObject()
            }
        }

        override fun fromJson(reader: JsonReader): ParcelEvents {
            return createParcel()
        }

        open fun createParcel(): ParcelEvents {
            throw NotImplementedError("Parcel Json parsing is not supported")
        }
    }

    companion object
}
