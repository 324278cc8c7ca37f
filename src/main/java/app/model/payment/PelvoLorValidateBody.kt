/*
 * Request body sending a PelvoLorRecipt for card type T, together with a required state and an
 * optional result flag and message.
 */
package app.model.payment

import app.model.account.BaseModel
import app.payment2.CardModel
import app.payment2.PelvoLorRecipt

import com.google.gson.annotations.SerializedName

data class PelvoLorValidateBody<T : CardModel?>(
    @SerializedName("mData")
    val mData: PelvoLorRecipt<T>? = null,
    @SerializedName("state")
    private val state: String,
    @SerializedName("isSuccess")
    private val isSuccess: Boolean? = null,
    @SerializedName("message")
    private val message: String? = null
) : BaseModel()
