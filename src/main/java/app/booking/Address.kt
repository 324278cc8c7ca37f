/*
 * Maps a delivery address from JSON; the city, address text and delivery type are all nullable and
 * private.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("city")
    private val city: City? = null,
    @SerializedName("address")
    private val address: String? = null,
    @SerializedName("deliveryType")
    private val deliveryType: String? = null
) : BaseModel()
