/*
 * The top-level crash report: a message, a release, nested module, context, tag and extra objects,
 * and a list of exceptions. All of these are nullable and default to null.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SentryCrashModel(
    @Json(name = "message") val message: String? = null,
    @Json(name = "release") val release: String? = null,
    @Json(name = "modules") val modules: ModulesModel? = null,
    @Json(name = "contexts") val contexts: ContextModel? = null,
    @Json(name = "tags") val tags: TagsModel? = null,
    @Json(name = "extra") val extra: ExtrasModel? = null,
    @Json(name = "sentry.interfaces.Exception") val exception: List<ExceptionModel>? = null
)
