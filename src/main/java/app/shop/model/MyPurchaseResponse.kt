/*
 * Wraps a list of Transaction under data. The key success fills isSuccess, which defaults to
 * false.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction

data class MyPurchaseResponse(
     @SerializedName("success")
     var isSuccess: Boolean = false,
     @SerializedName("data")
     var data: List<Transaction> = listOf()
) : BaseModel()
