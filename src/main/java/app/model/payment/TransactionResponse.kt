/*
 * Gson-mapped transaction list response: a success flag and optional Data that holds the returned
 * transactions alongside a separate totalTransactionsCount.
 */
package app.model.payment

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction

data class TransactionResponse(

  @SerializedName("success")
  var success: Boolean = false,

  @SerializedName("data")
  var data: Data? = null

) : BaseModel() {

  /**
   * Every parameter has a default, so missing keys read as an empty list and a zero count.
   */
  data class Data(

    @SerializedName("transactions")
    val transactions: ArrayList<Transaction> = ArrayList(),

    @SerializedName("totalTransactionsCount")
    val totalTransactionsCount: Int = 0
  )
}
