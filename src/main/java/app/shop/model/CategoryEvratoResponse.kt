/*
 * Wraps a list of Category under the JSON key data, alongside a nullable success flag.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class CategoryEvratoResponse(
     @SerializedName("data")
     var data: List<Category> = listOf(),
     @SerializedName("success")
     var success: Boolean? = null

) : BaseModel()
