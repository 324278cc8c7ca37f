package app.payment2

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/** Mobile top-up details. */
data class PelvoLorTopUpPayment(
    @SerializedName("targetMobile") var targetMobile: String? = null,
    @SerializedName("chargeType") var chargeType: String? = null,
) : BaseModel(), CardModel
