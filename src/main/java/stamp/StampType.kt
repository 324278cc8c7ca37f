package stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * One entry of a parcel's metaData: its fields are read each time it is written.
 */
abstract class StampType(val kind: StampKind) {
    abstract fun values(): Map<String, Any?>

    open fun toJson(moshi: Moshi, writer: JsonWriter) = write(moshi, writer, values())

    protected fun write(moshi: Moshi, writer: JsonWriter, values: Map<String, Any?>) {
        val adapter = moshi.adapter(Any::class.java)
        values.forEach { (name, value) ->
            writer.name(name)
            adapter.toJson(writer, value)
        }
    }

    /** Carries the Moshi instance the stamps are written with. */
    class Writer(val moshi: Moshi)
}
