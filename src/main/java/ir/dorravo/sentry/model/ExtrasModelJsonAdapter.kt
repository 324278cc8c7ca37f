/*
 * Converts ExtrasModel to and from a JSON object with two keys, passing each value to a nullable
 * Int or Boolean adapter taken from the shared Moshi. fromJson reads the keys in any order into
 * locals, then copies the ones it saw onto a default instance. toJson writes both keys in a fixed
 * order.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExtrasModelJsonAdapter(moshi: Moshi) : JsonAdapter<ExtrasModel>() {
    /**
     * The position of each name is the index selectName returns, so 0 must stay the count and 1
     * the flag to match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("events count", "uses Proguard")

    /**
     * The boxed Integer type makes Moshi return a null-tolerant adapter, so a JSON null reads as
     * null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "eventsCount")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "usesProguard")

    override fun fromJson(reader: JsonReader): ExtrasModel {
        var eventsCount: Int? = null
        // The Set flags tell a key that was present, even with a null value, from one that was
        // absent; absent keys keep the default instance's value.
        var eventsCountSet = false
        var usesProguard: Boolean? = null
        var usesProguardSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown name without consuming it, so that branch must
            // skip both the name and its value to reach the next key.
            when (reader.selectName(options)) {
                0 -> {
                    eventsCount = nullableIntAdapter.fromJson(reader)
                    eventsCountSet = true
                }
                1 -> {
                    usesProguard = nullableBooleanAdapter.fromJson(reader)
                    usesProguardSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"events count": 3} gives eventsCount 3 and takes usesProguard from
        // ExtrasModel(), which is null; a repeated key keeps its last value.
        val result = ExtrasModel()
        return result.copy(
                eventsCount = if (eventsCountSet) eventsCount else result.eventsCount,
                usesProguard = if (usesProguardSet) usesProguard else result.usesProguard
        )
    }

    override fun toJson(writer: JsonWriter, value: ExtrasModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written, but Moshi's writer drops a pending name whose value is
        // null unless serializeNulls is on, so null fields are omitted by default.
        writer.name("events count")
        nullableIntAdapter.toJson(writer, value.eventsCount)
        writer.name("uses Proguard")
        nullableBooleanAdapter.toJson(writer, value.usesProguard)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ExtrasModel)"
}
