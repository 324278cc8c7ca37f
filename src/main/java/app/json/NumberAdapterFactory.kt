/*
 * A Moshi factory that changes how JSON numbers are read for Double targets, while writing and
 * non-number tokens go to the next adapter.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class NumberAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        when (type) {
            Double::class, Double::class.javaObjectType -> {
                // nextAdapter skips this factory, so the delegate is Moshi's own Double adapter
                // and no recursion occurs.
                val adapter = moshi.nextAdapter<Any>(this@NumberAdapterFactory, type, annotations)
                return NumberAdapter(adapter)
            }
        }

        // Returning null lets Moshi try the other factories for every type but Double.
        return null
    }

    private class NumberAdapter
    constructor(private val adapter: JsonAdapter<Any>) : JsonAdapter<Any>() {

        // Numbers with a decimal point are read as Double, all others as Long
        override fun fromJson(reader: JsonReader): Any? {
            if (reader.peek() != JsonReader.Token.NUMBER)
                return adapter.fromJson(reader)
            // Example: "3" becomes Long 3 and "2.5" becomes Double 2.5, so a Double field can
            // receive a Long.
            return reader.nextString().let { if (it.contains(".")) it.toDouble() else it.toLong() }
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            adapter.toJson(writer, value)
        }
    }
}
