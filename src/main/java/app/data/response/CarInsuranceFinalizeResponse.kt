/*
 * Models a car insurance finalize response parsed by Gson. It holds a Transaction under "data", a
 * success flag and an info string, and each is null when its key is absent.
 */
package app.data.response

import com.google.gson.annotations.SerializedName
import app.model.account.BaseModel
import ir.mimelin.android.data.model.api.transaction.Transaction

data class CarInsuranceFinalizeResponse(

        @SerializedName("data")
    val data: Transaction? = null,

        @SerializedName("success")
    val success: Boolean? = null,

        @SerializedName("info")
    val info: String? = null

) : BaseModel()
