/*
 * Converts TagsModel to and from a JSON object with Moshi, using eleven keys, three of which
 * differ from the property names: "app" holds packageName, "engine" holds engineName and
 * "os.rooted" holds rooted. Three shared nullable adapters, for strings, boxed ints and boxed
 * booleans, handle every value. fromJson walks the object once, recording each value and whether
 * its key appeared, then copies those onto a default TagsModel. toJson writes the same keys in the
 * same order, so its output reads back through fromJson.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TagsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagsModel>() {
    /**
     * Each key's position here is the index selectName returns, so the when branches 0 to 10 in
     * fromJson depend on this exact order; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brand", "app", "engine", "targetSDKVersion",
        "minSDKVersion", "environment", "level", "os",
        "os.rooted", "sessionNumber", "attributed"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "brand"
        )
    /**
     * Boxed Integer type, so a JSON null decodes to null instead of failing as the primitive int
     * adapter would; shared by targetSDKVersion, minSDKVersion and sessionNumber.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType, emptySet(),
            "targetSDKVersion"
        )
    /**
     * Boxed Boolean so null is accepted; shared by rooted and attributed.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType, emptySet(),
            "rooted"
        )

    /**
     * Consumes exactly one JSON object; if a key repeats, the later value overwrites the earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): TagsModel {
        reader.beginObject()
        var brand: String? = null
        var app: String? = null
        var engine: String? = null
        var targetSDKVersion: Int? = null
        var minSDKVersion: Int? = null
        var environment: String? = null
        var level: String? = null
        var os: String? = null
        var rooted: Boolean? = null
        var sessionNumber: Int? = null
        var attributed: Boolean? = null
        // Each _set flag separates a missing key from one sent as null: {"level": null} ends with
        // level null, while {} keeps TagsModel's default level.
        var brand_set = false
        var app_set = false
        var engine_set = false
        var targetSDKVersion_set = false
        var minSDKVersion_set = false
        var environment_set = false
        var level_set = false
        var os_set = false
        var rooted_set = false
        var sessionNumber_set = false
        var attributed_set = false
        while (reader.hasNext()) {
            // Returns -1 for any name not listed in options.
            when (reader.selectName(options)) {
                0 -> {
                    brand = nullableStringAdapter.fromJson(reader)
                    brand_set = true
                }
                1 -> {
                    app = nullableStringAdapter.fromJson(reader)
                    app_set = true
                }
                2 -> {
                    engine = nullableStringAdapter.fromJson(reader)
                    engine_set = true
                }
                3 -> {
                    targetSDKVersion = nullableIntAdapter.fromJson(reader)
                    targetSDKVersion_set = true
                }
                4 -> {
                    minSDKVersion = nullableIntAdapter.fromJson(reader)
                    minSDKVersion_set = true
                }
                5 -> {
                    environment = nullableStringAdapter.fromJson(reader)
                    environment_set = true
                }
                6 -> {
                    level = nullableStringAdapter.fromJson(reader)
                    level_set = true
                }
                7 -> {
                    os = nullableStringAdapter.fromJson(reader)
                    os_set = true
                }
                8 -> {
                    rooted = nullableBooleanAdapter.fromJson(reader)
                    rooted_set = true
                }
                9 -> {
                    sessionNumber = nullableIntAdapter.fromJson(reader)
                    sessionNumber_set = true
                }
                10 -> {
                    attributed = nullableBooleanAdapter.fromJson(reader)
                    attributed_set = true
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included, so extra fields don't break the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object.
        reader.endObject()
        // Fields absent from the JSON keep the defaults of TagsModel.
        val result = TagsModel()
        // Needs TagsModel to be constructible with no arguments; only properties whose key was
        // seen are replaced, and a key sent as null replaces the default with null.
        return result.copy(
            brand = if (brand_set) brand else result.brand,
            packageName = if (app_set) app else result.packageName,
            engineName = if (engine_set) engine else result.engineName,
            targetSDKVersion = if (targetSDKVersion_set) targetSDKVersion
            else result.targetSDKVersion,
            minSDKVersion = if (minSDKVersion_set) minSDKVersion
            else result.minSDKVersion,
            environment = if (environment_set) environment else result.environment,
            level = if (level_set) level else result.level,
            os = if (os_set) os else result.os,
            rooted = if (rooted_set) rooted else result.rooted,
            sessionNumber = if (sessionNumber_set) sessionNumber else result.sessionNumber,
            attributed = if (attributed_set) attributed else result.attributed
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TagsModel?
    ) {
        // A null TagsModel is rejected here; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is passed to the writer even when null; whether a null pair appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("brand")
        nullableStringAdapter.toJson(writer, value.brand)
        writer.name("app")
        nullableStringAdapter.toJson(writer, value.packageName)
        writer.name("engine")
        nullableStringAdapter.toJson(writer, value.engineName)
        writer.name("targetSDKVersion")
        nullableIntAdapter.toJson(writer, value.targetSDKVersion)
        writer.name("minSDKVersion")
        nullableIntAdapter.toJson(writer, value.minSDKVersion)
        writer.name("environment")
        nullableStringAdapter.toJson(writer, value.environment)
        writer.name("level")
        nullableStringAdapter.toJson(writer, value.level)
        writer.name("os")
        nullableStringAdapter.toJson(writer, value.os)
        // Written as the single flat key "os.rooted", not as a nested object, matching the name
        // fromJson reads.
        writer.name("os.rooted")
        nullableBooleanAdapter.toJson(writer, value.rooted)
        writer.name("sessionNumber")
        nullableIntAdapter.toJson(writer, value.sessionNumber)
        writer.name("attributed")
        nullableBooleanAdapter.toJson(writer, value.attributed)
        writer.endObject()
    }

    override fun toString(): String {
        // Fixed label naming the adapted type, the same for every instance.
        return "GeneratedJsonAdapter(TagsModel)"
    }
}
