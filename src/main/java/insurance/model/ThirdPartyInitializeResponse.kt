/*
 * Response wrapper with a transaction under "data" and a success flag, both null when absent from
 * the JSON.
 */
package insurance.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction

data class ThirdPartyInitializeResponse(
    @SerializedName("data")
    val data: Transaction? = null,
    @SerializedName("success")
    val isSuccess: Boolean? = null
) : BaseModel()
