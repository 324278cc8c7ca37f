/*
 * Gson-mapped withdrawal result: a success flag and optional WithdrawalData with the withdrawn
 * amount in rials, an info text, and a credit object typed through the CreditEntity alias.
 */
package app.model.payment

import app.model.UserCredit as CreditEntity
import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WithdrawalResponse : BaseModel() {

  @SerializedName("success")
  var success: Boolean = false

  @SerializedName("data")
  var data: WithdrawalData? = null

  inner class WithdrawalData : Serializable {

    @SerializedName("withdrawalAmountRial")
    var withdrawalAmountRial: Int = 0

    @SerializedName("info")
    var info: String? = null

    @SerializedName("credit")
    var credit: CreditEntity? = null
  }
}
