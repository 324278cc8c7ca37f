/*
 * Builds one Moshi instance and hands out adapters from it. A Time is written as a millisecond
 * count. StoredEvent and EventSummary values gain a "type" field when written, and a stored event
 * is read back as the class that field names. ParcelEvents goes through its own adapter, and every
 * other type falls to Kotlin reflection.
 */
package core

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import event.sender.EventSummary
import event.sender.StoredEvent
import ir.dorravo.messaging.CustomEvent
import ir.dorravo.messaging.EventType
import ir.dorravo.messaging.Revenue
import ir.dorravo.messaging.SessionStartEvent
import ir.dorravo.messaging.SessionStopEvent
import ir.dorravo.messaging.SystemEvent
import parcel.json.ParcelEvents
import utils.Time
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The SDK's JSON: times as milliseconds, events with their "type" (stored events are read back as
 * the class of that type), parcels through their own writer.
 */
class MoshiWrapper {
    /**
     * Moshi asks added adapters and factories in the order given, before its built-in ones, so
     * Time and the event types are caught here and only the rest reach KotlinJsonAdapterFactory.
     */
    val moshi: Moshi = Moshi.Builder().add(TimeAdapter).add(EventsFactory).add(KotlinJsonAdapterFactory()).build()

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)

    private object TimeAdapter {
        @ToJson fun toJson(time: Time) = time.toMillis()
        // The unit is not kept: whatever unit was written, the Time is read back in milliseconds.
        @FromJson fun fromJson(millis: Long) = Time(millis, TimeUnit.MILLISECONDS)
    }

    private object EventsFactory : JsonAdapter.Factory {
        /**
         * Matches exact declared types only; returning null lets Moshi try the next factory.
         */
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? = when (type) {
            StoredEvent::class.java -> TypedAdapter<StoredEvent>(moshi, { it.getType() }) {
                when (it) {
                    EventType.SESSION_START -> SessionStartEvent::class.java
                    EventType.SESSION_STOP -> SessionStopEvent::class.java
                    EventType.CUSTOM -> CustomEvent::class.java
                    EventType.REVENUE -> Revenue::class.java
                    EventType.SYSTEM -> SystemEvent::class.java
                }
            }
            EventSummary::class.java -> TypedAdapter<EventSummary>(moshi, { it.getType() }, null)
            ParcelEvents::class.java -> ParcelEvents.ParcelJsonAdapter(moshi)
            else -> null
        }
    }

    private class TypedAdapter<T : Any>(
        private val moshi: Moshi,
        private val typeOf: (T) -> EventType,
        private val classOf: ((EventType) -> Class<out T>)?
    ) : JsonAdapter<T>() {
        override fun toJson(writer: JsonWriter, value: T?) {
            if (value == null) return writer.nullValue().let { }
            // Looking the adapter up by the runtime class writes the fields of the concrete event.
            val fields = moshi.adapter<T>(value.javaClass).toJsonValue(value) as Map<*, *>
            // Adding the pair replaces any "type" entry already in the map; a custom event's
            // fields come out as the same map plus "type": "CUSTOM".
            moshi.adapter(Any::class.java).toJson(writer, fields + ("type" to typeOf(value).name))
        }

        override fun fromJson(reader: JsonReader): T? {
            // A JSON null or a non-object value yields null. A missing "type" or a name that is
            // not an EventType constant throws.
            val fields = reader.readJsonValue() as? Map<*, *> ?: return null
            val type = EventType.valueOf(fields["type"] as String)
            return moshi.adapter(classOf!!(type)).fromJsonValue(fields)
        }
    }
}
