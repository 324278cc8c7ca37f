/*
 * Gson model holding an optional minimum amount read from minRial.
 */
package app.model.payment

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("minRial")
    val minRial: Int? = null
)
