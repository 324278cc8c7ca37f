/*
 * Serializable request body sending a referrer id under the JSON key refererid.
 */
package app.model.account

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RefererBody(
    @SerializedName("refererid")
    var refererId: String? = "",

) : Serializable
