/*
 * Parsed reply to a quote request: a success flag and an optional list of offers.
 */
package insurance.model

import com.google.gson.annotations.SerializedName

import app.model.account.BaseModel

data class ThirdPartyOfferResponse(
    @SerializedName("success") var isSuccess: Boolean = false,
    @SerializedName("data") var data: List<OfferData>? = null
) : BaseModel()
