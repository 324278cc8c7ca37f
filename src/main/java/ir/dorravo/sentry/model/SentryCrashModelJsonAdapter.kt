/*
 * Maps SentryCrashModel to and from a JSON object with seven keys, handing each value to an
 * adapter that Moshi supplies at construction, including the nested model adapters and a List
 * adapter for the exception entries. fromJson scans keys in any order, skips unknown ones and
 * records which were seen, then copies them onto a default instance. toJson writes all seven keys
 * in a fixed order. Construction fails if Moshi cannot supply an adapter for any nested model.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SentryCrashModelJsonAdapter(moshi: Moshi) : JsonAdapter<SentryCrashModel>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this exact order, from 0 for message to 6 for the exception list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "release", "modules", "contexts", "tags",
            "extra", "sentry.interfaces.Exception")

    /**
     * A single String adapter serves both message and release.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * Nested objects go to the adapters Moshi resolves for their model classes, so their keys and
     * defaults are defined there.
     */
    private val nullableModulesModelAdapter: JsonAdapter<ModulesModel?> =
            moshi.adapter(ModulesModel::class.java, emptySet(), "modules")

    private val nullableContextModelAdapter: JsonAdapter<ContextModel?> =
            moshi.adapter(ContextModel::class.java, emptySet(), "contexts")

    private val nullableTagsModelAdapter: JsonAdapter<TagsModel?> =
            moshi.adapter(TagsModel::class.java, emptySet(), "tags")

    private val nullableExtrasModelAdapter: JsonAdapter<ExtrasModel?> =
            moshi.adapter(ExtrasModel::class.java, emptySet(), "extra")

    /**
     * newParameterizedType builds the List<ExceptionModel> type, so Moshi's collection support
     * reads a JSON array one element at a time through the ExceptionModel adapter; a JSON null
     * gives a null list.
     */
    private val nullableListOfExceptionModelAdapter:
            JsonAdapter<List<ExceptionModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ExceptionModel::class.java),
                    emptySet(), "exception")

    override fun fromJson(reader: JsonReader): SentryCrashModel {
        var message: String? = null
        // Each value and flag pair keeps the last value seen for a key; the flag tells a key that
        // was present with a null value from one that was absent.
        var messageSet = false
        var release: String? = null
        var releaseSet = false
        var modules: ModulesModel? = null
        var modulesSet = false
        var contexts: ContextModel? = null
        var contextsSet = false
        var tags: TagsModel? = null
        var tagsSet = false
        var extra: ExtrasModel? = null
        var extraSet = false
        var exception: List<ExceptionModel>? = null
        var exceptionSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName does not consume an unknown name, so the -1 branch calls skipName before
            // skipValue; skipValue also passes over a whole nested object or array.
            when (reader.selectName(options)) {
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
                1 -> {
                    release = nullableStringAdapter.fromJson(reader)
                    releaseSet = true
                }
                2 -> {
                    modules = nullableModulesModelAdapter.fromJson(reader)
                    modulesSet = true
                }
                3 -> {
                    contexts = nullableContextModelAdapter.fromJson(reader)
                    contextsSet = true
                }
                4 -> {
                    tags = nullableTagsModelAdapter.fromJson(reader)
                    tagsSet = true
                }
                5 -> {
                    extra = nullableExtrasModelAdapter.fromJson(reader)
                    extraSet = true
                }
                6 -> {
                    // An empty JSON array gives an empty list here, not null.
                    exception = nullableListOfExceptionModelAdapter.fromJson(reader)
                    exceptionSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"message": "boom", "debug": 1} sets message to "boom", skips debug, and
        // takes the other six fields from SentryCrashModel(), all null.
        val result = SentryCrashModel()
        return result.copy(
                message = if (messageSet) message else result.message,
                release = if (releaseSet) release else result.release,
                modules = if (modulesSet) modules else result.modules,
                contexts = if (contextsSet) contexts else result.contexts,
                tags = if (tagsSet) tags else result.tags,
                extra = if (extraSet) extra else result.extra,
                exception = if (exceptionSet) exception else result.exception
        )
    }

    override fun toJson(writer: JsonWriter, value: SentryCrashModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; Moshi's writer then drops the name
        // unless serializeNulls is on, so by default the output holds only the non-null fields.
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("release")
        nullableStringAdapter.toJson(writer, value.release)
        writer.name("modules")
        nullableModulesModelAdapter.toJson(writer, value.modules)
        writer.name("contexts")
        nullableContextModelAdapter.toJson(writer, value.contexts)
        writer.name("tags")
        nullableTagsModelAdapter.toJson(writer, value.tags)
        writer.name("extra")
        nullableExtrasModelAdapter.toJson(writer, value.extra)
        writer.name("sentry.interfaces.Exception")
        nullableListOfExceptionModelAdapter.toJson(writer, value.exception)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SentryCrashModel)"
}
