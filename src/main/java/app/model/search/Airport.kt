/*
 * Gson-mapped airport record; each JSON field left out of the reply keeps its empty-string
 * default.
 */
package app.model.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Airport(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("terminal")
    val terminal: String = "",
    @SerializedName("iataCode")
    val iataCode: String = "",
    @SerializedName("region")
    val region: String = "",
): Serializable
