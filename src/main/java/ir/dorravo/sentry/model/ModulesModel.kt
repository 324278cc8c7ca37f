/*
 * Holds one optional version string under the JSON key named in @Json.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ModulesModel(
    @Json(name = "Metrix") val metrixVersion: String? = null
)
