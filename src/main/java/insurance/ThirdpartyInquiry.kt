/*
 * Serializable model for a third-party insurance inquiry, mapped by Gson. It refers to the car,
 * the type, the previous insurer, the discounts and the damage options by numeric id.
 */
package insurance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also creates a no-argument constructor, and Gson leaves
 * any absent key at 0, an empty string or false.
 */
data class ThirdpartyInquiry constructor(
        @SerializedName("carId") var carId: Int = 0,
        @SerializedName("generatedYear") var generatedYear: Int = 0,
        @SerializedName("typeId") var typeId: Int = 0,
        @SerializedName("oldInsureCompanyId") var oldInsureCompanyId: Int = 0,
        @SerializedName("oldInsureStartDate") var oldInsureStartDate: String = "",
        @SerializedName("oldInsureEndDate") var oldInsureEndDate: String = "",
        @SerializedName("thirdDiscountId") var thirdDiscountId: Int = 0,
        @SerializedName("driverDiscountId") var driverDiscountId: Int = 0,
        @SerializedName("isOldInsureUsed") var isOldInsureUsed: Boolean = false,
        @SerializedName("thirdLifeDamageId") var thirdLifeDamageId: Int = 0,
        @SerializedName("thirdFinancialDamageId") var thirdFinancialDamageId: Int = 0,
        @SerializedName("driverLifeDamageId") var driverLifeDamageId: Int = 0
) : Serializable
