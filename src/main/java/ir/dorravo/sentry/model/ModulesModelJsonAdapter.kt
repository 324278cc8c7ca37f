/*
 * Reads and writes ModulesModel as a one-key JSON object, using Moshi's String adapter for the
 * value. fromJson ignores every other key and falls back to the default instance when the key is
 * absent; toJson always emits the key, even for a null value.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ModulesModelJsonAdapter(moshi: Moshi) : JsonAdapter<ModulesModel>() {
    /**
     * Index 0 is the only name fromJson accepts; selectName returns -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Metrix")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "metrixVersion")

    override fun fromJson(reader: JsonReader): ModulesModel {
        var metrixVersion: String? = null
        var metrixVersionSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    metrixVersion = nullableStringAdapter.fromJson(reader)
                    metrixVersionSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = ModulesModel()
        // A key that is present with a JSON null and a key that is absent both end as null, since
        // the constructor default is null.
        return result.copy(
                metrixVersion = if (metrixVersionSet) metrixVersion else result.metrixVersion
        )
    }

    override fun toJson(writer: JsonWriter, value: ModulesModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Metrix")
        nullableStringAdapter.toJson(writer, value.metrixVersion)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModulesModel)"
}
