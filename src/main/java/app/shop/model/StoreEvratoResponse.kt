/*
 * Wraps a success flag and a list of Store records, which defaults to an empty list.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class StoreEvratoResponse(
    @SerializedName("data")
    val data: List<Store> = emptyList(),
    @SerializedName("success")
    val success: Boolean? = null
) : BaseModel()
