package app.insurance.myinsurance

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * The user's insurance orders, each as its transaction.
 */
class MyInsuranceResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: List<Transaction>? = null
) : BaseModel()
