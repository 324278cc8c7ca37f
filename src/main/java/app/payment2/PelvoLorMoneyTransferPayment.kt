package app.payment2

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/** Card-to-card money transfer details. */
data class PelvoLorMoneyTransferPayment(
    @SerializedName("sourcePAN") var sourcePAN: String? = null,
    @SerializedName("destinationPAN") var destinationPAN: String? = null,
    @SerializedName("destinationOwner") var destinationOwner: String? = null,
) : BaseModel(), CardModel
