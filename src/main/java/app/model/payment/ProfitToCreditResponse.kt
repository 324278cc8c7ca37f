/*
 * Gson-mapped response holding an optional Data payload and a nullable success flag.
 */
package app.model.payment

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class ProfitToCreditResponse(
  @SerializedName("data")
  val data: Data? = null,
  @SerializedName("success")
  val success: Boolean? = null
) : BaseModel()
