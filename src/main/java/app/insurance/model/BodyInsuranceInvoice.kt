/*
 * Holds one insurer's body-insurance offer as a Gson-mapped, Serializable value. Each field reads
 * the JSON key of the same name. Every field has a default, so a key missing from the JSON leaves
 * 0, an empty string, false or an empty list.
 */
package app.insurance.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets a whole invoice travel in a Bundle or Intent. The installments list has
 * untyped elements, so code reading it must cast each one.
 */
data class BodyInsuranceInvoice(
    @SerializedName(value = "id") val id: Int = 0,
    @SerializedName(value = "companyName") val companyName: String = "",
    @SerializedName(value = "iconUrl") val iconUrl: String = "",
    @SerializedName(value = "satisfaction") val satisfaction: Int = 0,
    @SerializedName(value = "portion") val portion: Int = 0,
    @SerializedName(value = "complaint") val complaint: Int = 0,
    @SerializedName(value = "branch") val branch: Int = 0,
    @SerializedName(value = "discount") val discount: Int = 0,
    @SerializedName(value = "discountTitle") val discountTitle: String = "",
    @SerializedName(value = "description") val description: String = "",
    @SerializedName(value = "giftTitle") val giftTitle: String = "",
    @SerializedName(value = "hasGift") val hasGift: Boolean = false,
    @SerializedName(value = "priceToman") val priceToman: Int = 0,
    @SerializedName(value = "finalPriceToman") val finalPriceToman: Int = 0,
    @SerializedName(value = "installmentPriceToman") val installmentPriceToman: Int = 0,
    @SerializedName(value = "installments") val installments: ArrayList<Any> = arrayListOf()
) : Serializable
