/*
 * Holds the tags of a crash report. The keys app, engine and os.rooted map to properties with
 * different names (packageName, engineName, rooted). Every property is nullable and defaults to
 * null, so a missing key leaves that property null.
 */
package ir.dorravo.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TagsModel(
    @Json(name = "brand") val brand: String? = null,
    @Json(name = "app") val packageName: String? = null,
    @Json(name = "engine") val engineName: String? = null,
    @Json(name = "targetSDKVersion") val targetSDKVersion: Int? = null,
    @Json(name = "minSDKVersion") val minSDKVersion: Int? = null,
    @Json(name = "environment") val environment: String? = null,
    @Json(name = "level") val level: String? = null,
    @Json(name = "os") val os: String? = null,
    @Json(name = "os.rooted") val rooted: Boolean? = null,
    @Json(name = "sessionNumber") val sessionNumber: Int? = null,
    @Json(name = "attributed") val attributed: Boolean? = null
)
