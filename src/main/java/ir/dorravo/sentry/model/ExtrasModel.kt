/*
 * Holds two optional extras, an event count and a boolean flag, read from space-containing JSON
 * keys.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ExtrasModel(
    @Json(name = "events count") val eventsCount: Int? = null,
    @Json(name = "uses Proguard") val usesProguard: Boolean? = null
)
