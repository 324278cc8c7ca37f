package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company

/**
 * The insurance part of a transaction's details.
 */
data class Insurance(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("details")
    val details: InsuranceDetails? = null
) : BaseModel() {

    data class InsuranceDetails(
        @SerializedName("code")
        val code: Int? = null,
        @SerializedName("company")
        val company: Company? = null,
        @SerializedName("price")
        val price: Long? = null
    ) : BaseModel()
}
